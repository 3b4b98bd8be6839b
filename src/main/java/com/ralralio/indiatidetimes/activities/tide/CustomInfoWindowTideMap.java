/*
 * Builds the tide info window for markers placed by TideActivity. It keeps the default window
 * frame and inflates custom contents that show the location name, today's date and one line per
 * tide record. The data comes from the TideMapMarkerInfo stored as the marker's tag.
 */
package com.ralralio.indiatidetimes.activities.tide;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralralio.indiatidetimes.Db.models.TideInfoDb;
import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.activities.tide.model.TideMapMarkerInfo;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomInfoWindowTideMap implements GoogleMap.InfoWindowAdapter {

    private Context context;

    public CustomInfoWindowTideMap(Context ctx){
        context = ctx;
    }

    /**
     * Returning null keeps the default frame, so Maps calls getInfoContents for the body.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // The context must be an Activity for this cast; TideActivity passes itself.
        View view = ((Activity)context).getLayoutInflater()
                .inflate(R.layout.custom_info_window_tide_map, null);

        TextView titleTxt = view.findViewById(R.id.textView4);
        TextView subTitleTxt =  view.findViewById(R.id.textView6);
        TextView tvDetails = view.findViewById(R.id.textView7);
        Button btnDetail = view.findViewById(R.id.button3);

        // The subtitle always shows today's date in the device's default locale, whichever records
        // the tag holds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, MMM d, yyyy");
        String currentDateTimeString = simpleDateFormat.format(new Date());

        String dateText = "Date: " + currentDateTimeString;
        subTitleTxt.setText(dateText);

        // The tag is set in TideActivity.addMarkerOnTideLocation. If it is missing, the title and
        // details keep their layout defaults.
        TideMapMarkerInfo tideMapMarkerInfo = (TideMapMarkerInfo) marker.getTag();

        if(tideMapMarkerInfo != null) {
            titleTxt.setText(tideMapMarkerInfo.getTideLocation().getName());

            StringBuilder sb = new StringBuilder();
            // One line per record, each ending in a newline.
            for (TideInfoDb tideInfoDb : tideMapMarkerInfo.getTideInfoDbList()) {
                sb.append(tideInfoDb.getInfo()).append("\n");
            }
            tvDetails.setText(sb.toString());
        }
        return view;
    }
}
