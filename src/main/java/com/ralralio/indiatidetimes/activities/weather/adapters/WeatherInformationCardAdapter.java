/*
 * Binds ForecastList entries to inflated weather_card views and reuses
 * CurrentWeatherForUI.formatTemp, so temperatures match the current-weather display. The adapter
 * keeps the caller's list by reference and reads its size on each getItemCount, so after refilling
 * the list the caller must notify the adapter for the cards to change.
 */
package com.ralralio.indiatidetimes.activities.weather.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.activities.weather.CurrentWeatherForUI;
import com.ralralio.indiatidetimes.apis.modals.forecast.ForecastList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One card per forecast entry: its day and time, temperature and description. It shows the list
 * it was given, which the activity refills in place.
 */
public class WeatherInformationCardAdapter extends RecyclerView.Adapter<WeatherInformationCardAdapter.CardViewHolder> {

    private final ArrayList<ForecastList> forecastLists;
    /**
     * Built once and reused for every bind; the pattern gives text like "Mon 03:00 PM" in the
     * device's locale and time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("EEE hh:mm a", Locale.getDefault());

    public WeatherInformationCardAdapter(ArrayList<ForecastList> forecastLists) {
        this.forecastLists = forecastLists;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the card itself; passing parent still
        // gives the card its layout parameters.
        return new CardViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.weather_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        ForecastList forecastList = forecastLists.get(position);
        // Each entry needs dt and main: dt is a Long unboxed here, and main is dereferenced.
        holder.timeTxt.setText(timeFormat.format(new Date(forecastList.getDt() * 1000L)));
        holder.tempTxt.setText(CurrentWeatherForUI.formatTemp(forecastList.getMain().getTemp()));
        boolean hasWeather = forecastList.getWeather() != null && !forecastList.getWeather().isEmpty();
        // A missing or empty weather list blanks the description, so a recycled card never keeps
        // the text of an entry it showed before.
        holder.descriptionTxt.setText(hasWeather ? forecastList.getWeather().get(0).getDescription() : "");
    }

    @Override
    public int getItemCount() {
        return forecastLists.size();
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {

        final TextView timeTxt, tempTxt, descriptionTxt;

        CardViewHolder(View itemView) {
            super(itemView);
            timeTxt = itemView.findViewById(R.id.card_time_txt);
            tempTxt = itemView.findViewById(R.id.card_temp_txt);
            descriptionTxt = itemView.findViewById(R.id.card_description_txt);
        }
    }
}
