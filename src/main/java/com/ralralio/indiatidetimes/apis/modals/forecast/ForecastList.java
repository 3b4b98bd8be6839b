/*
 * One step of the forecast; dt is a boxed Long, so an absent dt stays null rather than 0, and main
 * reuses CurrentWeather.Main.
 */
package com.ralralio.indiatidetimes.apis.modals.forecast;

import com.ralralio.indiatidetimes.apis.modals.CurrentWeather.CurrentWeather;
import com.ralralio.indiatidetimes.apis.modals.CurrentWeather.Weather;

import java.util.List;

/**
 * One forecast step; dt is in epoch seconds.
 */
public class ForecastList {

    private Long dt;
    private CurrentWeather.Main main;
    private List<Weather> weather;

    public Long getDt() {
        return dt;
    }

    public CurrentWeather.Main getMain() {
        return main;
    }

    public List<Weather> getWeather() {
        return weather;
    }
}
