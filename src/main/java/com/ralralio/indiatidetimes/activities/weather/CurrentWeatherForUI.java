/*
 * Turns one parsed CurrentWeather into ready-to-show strings in a single static adapter call; the
 * getters then hand back those strings plus the raw first Weather entry. formatTemp is shared with
 * the forecast cards, so both screens print temperatures alike. Nothing is recomputed later, so a
 * changed locale or time zone shows only in newly adapted objects.
 */
package com.ralralio.indiatidetimes.activities.weather;

import com.ralralio.indiatidetimes.apis.modals.CurrentWeather.CurrentWeather;
import com.ralralio.indiatidetimes.apis.modals.CurrentWeather.Weather;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The current weather as display text, in metric units and the device's time zone.
 */
public class CurrentWeatherForUI {

    private int cityId;
    private String cityName;
    private String temp;
    private String wind;
    private String pressure;
    private String humidity;
    private String sunrise;
    private String sunset;
    private String time;
    private Weather weather;

    /**
     * Needs main, wind and sys to be present, since each is dereferenced without a check; only the
     * weather list may be null or empty.
     */
    public static CurrentWeatherForUI adapter(CurrentWeather currentWeather) {
        SimpleDateFormat clock = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        CurrentWeatherForUI ui = new CurrentWeatherForUI();
        ui.cityId = currentWeather.getId();
        ui.cityName = currentWeather.getName();
        ui.temp = formatTemp(currentWeather.getMain().getTemp());
        // Uses the default locale, so 3.6 becomes "3.6 m/s" in English but "3,6 m/s" where a comma
        // is the decimal separator; a pressure of 1013.25 rounds to "1013 hPa".
        ui.wind = String.format(Locale.getDefault(), "%.1f m/s", currentWeather.getWind().getSpeed());
        ui.pressure = String.format(Locale.getDefault(), "%.0f hPa", currentWeather.getMain().getPressure());
        ui.humidity = currentWeather.getMain().getHumidity() + " %";
        // Epoch seconds times 1000L gives the milliseconds Date expects; the hh pattern gives a
        // 12-hour clock with AM/PM.
        ui.sunrise = clock.format(new Date(currentWeather.getSys().getSunrise() * 1000L));
        ui.sunset = clock.format(new Date(currentWeather.getSys().getSunset() * 1000L));
        ui.time = new SimpleDateFormat("EEE, MMM d, hh:mm a", Locale.getDefault())
                .format(new Date(currentWeather.getDt() * 1000L));
        if (currentWeather.getWeather() != null && !currentWeather.getWeather().isEmpty()) {
            ui.weather = currentWeather.getWeather().get(0);
        }
        return ui;
    }

    public static String formatTemp(double celsius) {
        return String.format(Locale.getDefault(), "%.1f \u00b0C", celsius);
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getTemp() {
        return temp;
    }

    public String getWind() {
        return wind;
    }

    public String getPressure() {
        return pressure;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getTime() {
        return time;
    }

    /**
     * The first weather entry, or null when the answer has none.
     */
    public Weather getWeather() {
        return weather;
    }
}
