/*
 * Contract between the weather screen and its controller. UserAction starts a fetch by city id or
 * by coordinates and supplies the searchable city list. View receives loading, error and result
 * callbacks.
 */
package com.ralralio.indiatidetimes.activities.weather;

import android.content.Context;

import com.ralralio.indiatidetimes.apis.modals.forecast.ForecastList;
import com.ralralio.indiatidetimes.data.modals.CityInformation;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

public interface WeatherContract {

    interface View {

        void showLoading();

        void hideLoading();

        void showError(String message);

        void onCurrentWeatherReceived(CurrentWeatherForUI currentWeatherForUI);

        /**
         * Forecast entries grouped by day label; WeatherController fills it with the keys TODAY,
         * TOMORROW and LATER.
         */
        void onAggregationWeatherDataReceived(HashMap<String, List<ForecastList>> datePartitions);
    }

    interface UserAction {

        void getWeatherDataForCityId(int cityId);

        void getWeatherDataForLocation(double lat,double lng);

        Observable<CityInformation[]> getListOfCities(Context context);
    }
}
