/*
 * Builds one Retrofit client in the constructor and forwards each public call to the generated
 * OpenWeatherMapService proxy, with Gson turning the JSON answers into model classes. The returned
 * Observables send nothing until subscribed, and the request runs on the subscribing thread, so
 * callers choose the scheduler.
 */
package com.ralralio.indiatidetimes.apis.Forecast;

import com.ralralio.indiatidetimes.apis.modals.CurrentWeather.CurrentWeather;
import com.ralralio.indiatidetimes.apis.modals.forecast.Forecast;

import io.reactivex.Observable;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * OpenWeatherMap's API 2.5 in metric units. The base URL is the system property
 * "openweathermap.url", the service's own URL when unset.
 */
public class WeatherAPI {

    public static final String BASE_URL_PROPERTY = "openweathermap.url";
    private static final String QUERY = "?units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID";

    private final OpenWeatherMapService service;

    public WeatherAPI() {
        // The property is read only here, so it must be set before a WeatherAPI is built; Retrofit
        // needs the base URL to end with a slash for the relative paths to resolve beneath it.
        service = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, "https://api.openweathermap.org/data/2.5/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(OpenWeatherMapService.class);
    }

    public Observable<CurrentWeather> getCurrentWeather(int cityId) {
        return service.getCurrentWeather(cityId);
    }

    public Observable<CurrentWeather> getCurrentWeather(double lat, double lng) {
        return service.getCurrentWeather(lat, lng);
    }

    public Observable<Forecast> getForecast(int cityId) {
        return service.getForecast(cityId);
    }

    interface OpenWeatherMapService {

        @GET("weather" + QUERY)
        Observable<CurrentWeather> getCurrentWeather(@Query("id") int cityId);

        /**
         * The Java parameter lng is sent as the query parameter lon.
         */
        @GET("weather" + QUERY)
        Observable<CurrentWeather> getCurrentWeather(@Query("lat") double lat, @Query("lon") double lng);

        @GET("forecast" + QUERY)
        Observable<Forecast> getForecast(@Query("id") int cityId);
    }
}
