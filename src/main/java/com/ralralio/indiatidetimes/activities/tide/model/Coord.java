/*
 * A latitude and longitude pair read from JSON, exposed through getters only.
 */
package com.ralralio.indiatidetimes.activities.tide.model;

public class Coord {

    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
