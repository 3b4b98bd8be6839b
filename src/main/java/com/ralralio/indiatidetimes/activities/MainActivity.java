/*
 * Inflates the home layout and wires five buttons so that each starts one screen by explicit
 * intent. It then reports the launch to AppRater, which counts launches for its rate prompt.
 */
package com.ralralio.indiatidetimes.activities;

import android.content.Intent;
import android.os.Bundle;

import com.ralralio.indiatidetimes.AppRater;
import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.activities.journals.JournalActivity;
import com.ralralio.indiatidetimes.activities.location.LocationActivity;
import com.ralralio.indiatidetimes.activities.maps.MapActivity;
import com.ralralio.indiatidetimes.activities.tide.TideActivity;
import com.ralralio.indiatidetimes.activities.weather.WeatherInformationActivity;

/**
 * The launcher: one button per screen, and the rate prompt's launch count.
 */
public class MainActivity extends RootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        openOnClick(R.id.tide_button, TideActivity.class);
        openOnClick(R.id.weather_button, WeatherInformationActivity.class);
        openOnClick(R.id.wind_button, MapActivity.class);
        openOnClick(R.id.location_button, LocationActivity.class);
        openOnClick(R.id.journals_button, JournalActivity.class);
        // Runs on every onCreate, so each creation of this activity counts as one launch; the
        // rate-prompt tests rely on this.
        AppRater.app_launched(this);
    }

    /**
     * The lambda captures the target class, so every click starts a fresh instance of that screen;
     * the button id must exist in activity_main, or findViewById returns null.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(view -> startActivity(new Intent(MainActivity.this, screen)));
    }
}
