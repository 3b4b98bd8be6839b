/*
 * A city's id and name as parsed by Gson; toString returns the bare name, and the id fits
 * WeatherAPI's id-based calls.
 */
package com.ralralio.indiatidetimes.data.modals;

/**
 * One city of the asset cityinformation.json, by its OpenWeatherMap id.
 */
public class CityInformation {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    /**
     * The name the search box's dropdown shows.
     */
    @Override
    public String toString() {
        return name;
    }
}
