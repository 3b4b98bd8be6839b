/*
 * Gson reads the answer's "list" array into forecastList through @SerializedName, since the field
 * name differs.
 */
package com.ralralio.indiatidetimes.apis.modals.forecast;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Forecast {

    @SerializedName("list")
    private List<ForecastList> forecastList;

    public List<ForecastList> getForecastList() {
        return forecastList;
    }
}
