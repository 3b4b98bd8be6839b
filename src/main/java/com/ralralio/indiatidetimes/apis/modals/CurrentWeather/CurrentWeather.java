/*
 * Gson target for the current-weather answer: fields are filled by name, and the nested Main, Wind
 * and Sys classes mirror the answer's objects. ForecastList reuses Main.
 */
package com.ralralio.indiatidetimes.apis.modals.CurrentWeather;

import java.util.List;

/**
 * The current weather answer; times are epoch seconds.
 */
public class CurrentWeather {

    /**
     * A key absent from the answer leaves the primitives at 0 and the objects null;
     * CurrentWeatherForUI checks only weather for null.
     */
    private int id;
    private String name;
    private long dt;
    private Main main;
    private Wind wind;
    private Sys sys;
    private List<Weather> weather;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getDt() {
        return dt;
    }

    public Main getMain() {
        return main;
    }

    public Wind getWind() {
        return wind;
    }

    public Sys getSys() {
        return sys;
    }

    public List<Weather> getWeather() {
        return weather;
    }

    public static class Main {

        private double temp;
        private double pressure;
        private int humidity;

        public double getTemp() {
            return temp;
        }

        public double getPressure() {
            return pressure;
        }

        /**
         * Humidity is an int, so it prints without decimals, as 60 becomes "60 %".
         */
        public int getHumidity() {
            return humidity;
        }
    }

    public static class Wind {

        private double speed;

        public double getSpeed() {
            return speed;
        }
    }

    public static class Sys {

        private long sunrise;
        private long sunset;

        public long getSunrise() {
            return sunrise;
        }

        public long getSunset() {
            return sunset;
        }
    }
}
