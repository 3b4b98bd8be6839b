/*
 * One entry of an answer's weather list; the UI code uses only the first entry.
 */
package com.ralralio.indiatidetimes.apis.modals.CurrentWeather;

public class Weather {

    private String description;
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
