/*
 * Fetches the current weather and the forecast for a city, by id or by coordinates, and reports
 * them through WeatherContract.View. Requests run on the io scheduler and results are delivered on
 * the Android main thread. The View first gets showLoading. On success it then gets the current
 * weather, the forecast grouped into TODAY, TOMORROW and LATER lists, and hideLoading; on failure
 * it gets showError instead. Each successful result stores its city id in lastCityId, so a refresh
 * can repeat the last request. The city list for search is read from a JSON asset and parsed with
 * Gson.
 */
package com.ralralio.indiatidetimes.activities.weather;

import android.content.Context;

import com.ralralio.indiatidetimes.apis.Forecast.WeatherAPI;
import com.ralralio.indiatidetimes.apis.modals.CurrentWeather.CurrentWeather;
import com.ralralio.indiatidetimes.apis.modals.forecast.Forecast;
import com.ralralio.indiatidetimes.apis.modals.forecast.ForecastList;
import com.ralralio.indiatidetimes.data.modals.CityInformation;
import com.ralralio.indiatidetimes.utils.Utils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WeatherController implements WeatherContract.UserAction{

    private final WeatherContract.View viewCallback;
    private final WeatherAPI weatherAPI;
    private final Gson gson ;
    /**
     * Used only for the network checks; getListOfCities takes its own Context parameter, which
     * hides this field.
     */
    private Context context;

    /**
     * Stays zero until the first successful fetch, and any value at or below zero makes
     * getWeatherDataForLastCity report an error. It is written only in the success handlers, which
     * run on the main thread.
     */
    int lastCityId;
    /**
     * Uses the default locale and time zone at day precision, so two instants on the same local
     * day format to the same string.
     */
    SimpleDateFormat simpleDateFormat;

    WeatherController(WeatherContract.View view)
    {
        viewCallback = view;
        // The cast requires the View implementation to also be a Context, as the activity is; any
        // other View fails here with a ClassCastException.
        context = (Context) view;
        weatherAPI = new WeatherAPI();
        gson  = new Gson();
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    }

    /**
     * Repeats the last successful fetch by city id, even when that fetch began from coordinates,
     * because both paths store the id from the response.
     */
    public void getWeatherDataForLastCity()
    {
        if(lastCityId <= 0)
            viewCallback.showError("There is no city which is selected.");
        else
            getWeatherDataForCityId(lastCityId);
    }

    @Override
    public void getWeatherDataForCityId(int cityId)
    {
        // When offline the method returns before showLoading, so no request starts and no dialog
        // opens.
        if(!Utils.isNetworkConnected(context))
        {
            viewCallback.showError("Please check your internet connection.");
            return;
        }

        viewCallback.showLoading();

        // zip subscribes to both requests together, and each runs on its own io thread, so they
        // can overlap. It combines their single results into one holder. If either request fails,
        // the combined stream fails and only the error consumer runs.
        Observable.zip(getCurrentWeatherData(cityId), getAggregatedWeatherInformation(cityId),new BiFunction<CurrentWeatherForUI, HashMap<String, List<ForecastList>>, WeatherDataForCityHolder>() {
            @Override
            public WeatherDataForCityHolder apply(CurrentWeatherForUI currentWeatherForUI, HashMap<String, List<ForecastList>> stringListHashMap) throws Exception {
                WeatherDataForCityHolder weatherDataForCityHolder = new WeatherDataForCityHolder();
                weatherDataForCityHolder.setCurrentWeatherForUI(currentWeatherForUI);
                weatherDataForCityHolder.setHashMap(stringListHashMap);
                return weatherDataForCityHolder;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeatherDataForCityHolder>() {
                    @Override
                    public void accept(WeatherDataForCityHolder weatherDataForCityHolder) throws Exception {
                        // The id comes from the response, not from the argument.
                        lastCityId = weatherDataForCityHolder.getCurrentWeatherForUI().getCityId();
                        viewCallback.onCurrentWeatherReceived(weatherDataForCityHolder.getCurrentWeatherForUI());
                        viewCallback.onAggregationWeatherDataReceived(weatherDataForCityHolder.getHashMap());
                        // The loader closes only after both views have been filled.
                        viewCallback.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // lastCityId is left as it was on failure. The activity's showError also
                        // closes the loading dialog.
                        viewCallback.showError("Error getting the weather data. Try again.");
                    }
                });
    }

    @Override
    public void getWeatherDataForLocation(double lat,double lng)
    {
        if(!Utils.isNetworkConnected(context))
        {
            viewCallback.showError("Please check your internet connection.");
            return;
        }

        viewCallback.showLoading();

        // This path is sequential. The forecast is requested by city id, which is known only from
        // the current-weather response, so flatMap starts the second request after the first one
        // returns.
        getCurrentWeatherData(lat,lng).subscribeOn(Schedulers.io())
                .flatMap(new Function<CurrentWeatherForUI, ObservableSource<WeatherDataForCityHolder>>() {
                    @Override
                    public ObservableSource<WeatherDataForCityHolder> apply(final CurrentWeatherForUI currentWeatherForUI) throws Exception {

                        return getAggregatedWeatherInformation(currentWeatherForUI.getCityId())
                                .map(new Function<HashMap<String, List<ForecastList>>, WeatherDataForCityHolder>() {
                                    @Override
                                    public WeatherDataForCityHolder apply(HashMap<String, List<ForecastList>> stringListHashMap) throws Exception {
                                        WeatherDataForCityHolder weatherDataForCityHolder = new WeatherDataForCityHolder();
                                        weatherDataForCityHolder.setCurrentWeatherForUI(currentWeatherForUI);
                                        weatherDataForCityHolder.setHashMap(stringListHashMap);
                                        return weatherDataForCityHolder;
                                    }
                                });
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeatherDataForCityHolder>() {
                    @Override
                    public void accept(WeatherDataForCityHolder weatherDataForCityHolder) throws Exception {
                        lastCityId = weatherDataForCityHolder.getCurrentWeatherForUI().getCityId();
                        viewCallback.onCurrentWeatherReceived(weatherDataForCityHolder.getCurrentWeatherForUI());
                        viewCallback.onAggregationWeatherDataReceived(weatherDataForCityHolder.getHashMap());
                        viewCallback.hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        viewCallback.showError("Error getting the weather data. Try again.");
                    }
                });
    }

    @Override
    public Observable<CityInformation[]> getListOfCities(Context context)
    {
        // The asset is read on the io scheduler too. A file that cannot be read gives null, which
        // fromCallable passes on as an error.
        return Observable.fromCallable(() -> Utils.loadJSONFromAsset(context,"cityinformation.json")).subscribeOn(Schedulers.io())
                .map(new Function<String, CityInformation[]>() {
                    @Override
                    public CityInformation[] apply(String cityStr) throws Exception {
                        // The whole asset is parsed as a JSON array of CityInformation. Malformed
                        // JSON throws inside map and reaches the subscriber as an error.
                        return gson.fromJson(cityStr, CityInformation[].class);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Groups forecast entries under the getEasyDay label of their local calendar day, keeping
     * response order within each list. For example, if today is 10/03/2020, an entry for
     * 11/03/2020 09:00 goes to TOMORROW and one for 13/03/2020 goes to LATER. A label with no
     * entries gets no key at all.
     */
    private Observable<HashMap<String, List<ForecastList>>> getAggregatedWeatherInformation(int cityId)
    {
        return weatherAPI.getForecast(cityId).subscribeOn(Schedulers.io())
                .map(new Function<Forecast, HashMap<String, List<ForecastList>>>() {
                    @Override
                    public HashMap<String, List<ForecastList>> apply(Forecast forecast) throws Exception {
                        List<ForecastList> lists = forecast.getForecastList();
                        HashMap<String, List<ForecastList>> hashMap = new HashMap<>();
                        for(ForecastList forecastList : lists)
                        {
                            // dt is in seconds since the epoch and Date takes milliseconds, so
                            // 1583830800 becomes 1583830800000L.
                            Date date = new Date(forecastList.getDt().longValue() * 1000L);
                            String easyDay = getEasyDay(date);
                            if(!easyDay.isEmpty())
                            {
                                // The first entry for a label creates its list; later entries
                                // append to it.
                                if(!hashMap.containsKey(easyDay))
                                {
                                    List<ForecastList> forecastLists = new ArrayList<>();
                                    forecastLists.add(forecastList);
                                    hashMap.put(easyDay,forecastLists);
                                }
                                else
                                {
                                    hashMap.get(easyDay).add(forecastList);
                                }
                            }
                        }
                        return hashMap;
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Turns the raw response into the screen model through CurrentWeatherForUI.adapter, on the io
     * scheduler.
     */
    private Observable<CurrentWeatherForUI> getCurrentWeatherData(double lat,double lng)
    {
        return weatherAPI.getCurrentWeather(lat,lng).subscribeOn(Schedulers.io())
                .map(new Function<CurrentWeather, CurrentWeatherForUI>() {
                    @Override
                    public CurrentWeatherForUI apply(CurrentWeather currentWeather) throws Exception {
                        return CurrentWeatherForUI.adapter(currentWeather);
                    }
                }).subscribeOn(Schedulers.io());
    }
    /**
     * Same mapping as the coordinate overload, with the request keyed by city id.
     */
    private Observable<CurrentWeatherForUI> getCurrentWeatherData(int cityId)
    {
        return weatherAPI.getCurrentWeather(cityId).subscribeOn(Schedulers.io())
                .map(new Function<CurrentWeather, CurrentWeatherForUI>() {
                    @Override
                    public CurrentWeatherForUI apply(CurrentWeather currentWeather) throws Exception {
                        return CurrentWeatherForUI.adapter(currentWeather);
                    }
                }).subscribeOn(Schedulers.io());
    }

    /**
     * Compares calendar days as dd/MM/yyyy strings in the default time zone, so the time of day is
     * ignored. Today and tomorrow are recomputed on every call. Anything that is neither, past
     * dates included, is "LATER". Adding one DAY_OF_MONTH rolls over the month, so 31/01/2020
     * gives 01/02/2020. Synchronized, as overlapping fetches map on separate io threads and share
     * simpleDateFormat.
     */
    private synchronized String getEasyDay(Date date)
    {
        String dateToCompare = simpleDateFormat.format(date);
        Calendar calendar = Calendar.getInstance();
        String today = simpleDateFormat.format(calendar.getTime());

        calendar.add(Calendar.DAY_OF_MONTH,1);
        String tomorrow = simpleDateFormat.format(calendar.getTime());

        // if dates are equal then return "TODAY"
        if(dateToCompare.equals(today))
        {
            return "TODAY";
        }

        // if dates are equal then return "TOMORROW"
        else if(dateToCompare.equals(tomorrow))
        {
            return "TOMORROW";
        }

        // else return "LATER"
        else
        {
            return "LATER";
        }
    }

    /**
     * Carries the current weather and the grouped forecast through one stream, so each success
     * handler can update both views together. It is filled only by the combining functions in the
     * two fetch methods.
     */
    private static class WeatherDataForCityHolder {

        CurrentWeatherForUI currentWeatherForUI;
        HashMap<String, List<ForecastList>> hashMap;

        public CurrentWeatherForUI getCurrentWeatherForUI() {
            return currentWeatherForUI;
        }

        public void setCurrentWeatherForUI(CurrentWeatherForUI currentWeatherForUI) {
            this.currentWeatherForUI = currentWeatherForUI;
        }

        public HashMap<String, List<ForecastList>> getHashMap() {
            return hashMap;
        }

        public void setHashMap(HashMap<String, List<ForecastList>> hashMap) {
            this.hashMap = hashMap;
        }
    }
}
