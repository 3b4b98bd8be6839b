/*
 * Holds a tide location together with its list of tide database records. Both are set only in the
 * constructor, and the getters return the stored references as they are.
 */
package com.ralralio.indiatidetimes.activities.tide.model;

import com.ralralio.indiatidetimes.Db.models.TideInfoDb;

import java.util.List;

public class TideMapMarkerInfo {

    private List<TideInfoDb> tideInfoDbList;
    private TideLocation tideLocation;

    public TideMapMarkerInfo(List<TideInfoDb> tideInfoDbList,TideLocation tideLocation)
    {
        this.tideInfoDbList = tideInfoDbList;
        this.tideLocation = tideLocation;
    }

    public List<TideInfoDb> getTideInfoDbList() {
        return tideInfoDbList;
    }

    public TideLocation getTideLocation() {
        return tideLocation;
    }
}
