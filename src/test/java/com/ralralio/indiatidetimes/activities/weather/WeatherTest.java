/*
 * Robolectric tests of WeatherInformationActivity against a local WeatherServer. Before each test
 * a fresh server starts on a free port and WeatherAPI is pointed at it through a system property.
 * The default time zone is fixed at the same time, and both settings are undone after the test.
 * The tests cover weather for the device location, picking and refreshing a city, the error
 * toasts, and a city list that cannot be read.
 */
package com.ralralio.indiatidetimes.activities.weather;

import android.content.Context;
import android.content.res.AssetManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.apis.Forecast.WeatherAPI;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.HashMap;
import java.util.TimeZone;

import openweathermap.WeatherServer;

import static com.ralralio.indiatidetimes.TestSupport.await;
import static com.ralralio.indiatidetimes.TestSupport.grantLocation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private HttpServer server;

    @Before
    public void startWeatherServer() throws IOException {
        // Fixing the zone to UTC+5:30 makes the sunrise, sunset and day-split assertions
        // independent of the host's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        server = WeatherServer.start(0);
        // Set before any activity starts so its requests reach this server; port 0 above picked a
        // free port, read back here.
        System.setProperty(WeatherAPI.BASE_URL_PROPERTY, "http://localhost:" + server.getAddress().getPort() + "/data/2.5/");
        // Picasso takes its context from this provider, so it is set up by hand before the
        // activity starts.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopWeatherServer() {
        server.stop(0);
        System.clearProperty(WeatherAPI.BASE_URL_PROPERTY);
        TimeZone.setDefault(null);
    }

    @Test
    public void showsTheLocationsWeatherThenAPickedCityAndRefreshesIt() {
        grantLocation();
        Location nearChennai = new Location(LocationManager.GPS_PROVIDER);
        nearChennai.setLatitude(13.0);
        nearChennai.setLongitude(80.2);
        // FusedLocationProviderClient here returns the first enabled provider's last known
        // location, and the server maps (13.0, 80.2) to Chennai, about 0.12 degrees away, against
        // about 5.0 for Kochi, the next nearest.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, nearChennai);
        WeatherInformationActivity activity = Robolectric.setupActivity(WeatherInformationActivity.class);
        await(() -> "Chennai".contentEquals(activity.getTitle()));
        assertTrue(activity.temp_txt.getText().toString().matches("\\d+\\.\\d \u00b0C"));
        assertTrue(activity.wind_txt.getText().toString().matches("Wind: \\d+\\.\\d m/s"));
        assertTrue(activity.pressure_txt.getText().toString().matches("Pressure: \\d+ hPa"));
        assertTrue(activity.humidity_txt.getText().toString().matches("Humidity: \\d+ %"));
        // For Chennai, solar noon is 12 - 80.2785/15 ≈ 6.65 h UTC and the half day runs from 5.61
        // to 6.39 h over the year. Sunrise therefore falls between 05:46 and 06:32 AM IST and
        // sunset between 05:46 and 06:32 PM, both matching 0\d.
        assertTrue(activity.sunrise_txt.getText().toString().matches("Sunrise: 0\\d:\\d\\d AM"));
        assertTrue(activity.sunset_txt.getText().toString().matches("Sunset: 0\\d:\\d\\d PM"));
        assertTrue(activity.weather_info_txt.getText().toString().matches("clear sky|scattered clouds|light rain"));
        assertFalse(activity.time_txt.getText().toString().isEmpty());
        // The server sends 40 three-hour steps, which the three adapters split into today,
        // tomorrow and later.
        assertEquals(40, activity.todayAdapter.getItemCount() + activity.tomorrowAdapter.getItemCount()
                + activity.laterAdapter.getItemCount());
        // Tomorrow holds 24/3 = 8 steps and today 1 to 8 from now; later gets the rest, so a start
        // at 14:00 gives 4, 8 and 28.
        assertTrue(activity.tomorrowAdapter.getItemCount() == 8 && activity.laterAdapter.getItemCount() > 0);
        assertFalse(activity.progressDialog.isAdded());

        // A city whose forecast lacks the groups leaves no cards of the previous one.
        activity.onAggregationWeatherDataReceived(new HashMap<>());
        assertEquals(0, activity.todayAdapter.getItemCount() + activity.tomorrowAdapter.getItemCount()
                + activity.laterAdapter.getItemCount());

        // Position 3 is the fourth city in the dropdown, expected here to be Kochi.
        pickCity(activity, 3);
        await(() -> "Kochi".contentEquals(activity.getTitle()));

        // Cleared so the wait below passes only when the refresh loads the city again.
        activity.setTitle("");
        shadowOf(activity).clickMenuItem(R.id.refresh);
        await(() -> "Kochi".contentEquals(activity.getTitle()));
    }

    @Test
    public void errorMessages() {
        WeatherInformationActivity activity = Robolectric.setupActivity(WeatherInformationActivity.class);
        // No city has been picked or located yet, so refresh only toasts, at once and without a
        // wait.
        shadowOf(activity).clickMenuItem(R.id.refresh);
        assertEquals("There is no city which is selected.", ShadowToast.getTextOfLatestToast());

        // Id 1 is not in the server's table, so it answers 404 and the activity shows the error
        // toast.
        activity.controller.getWeatherDataForCityId(1);
        await(() -> "Error getting the weather data. Try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.progressDialog.isAdded());

        // With no active network the check fails before any request, so the toast is there at once
        // and no dialog stays up.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pickCity(activity, 0);
        assertEquals("Please check your internet connection.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.progressDialog.isAdded());

        // No last known location is set in this test, so the location client's task holds null and
        // the location error toast follows.
        grantLocation();
        shadowOf(activity).clickMenuItem(R.id.location);
        await(() -> "Error getting your current location. Try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The weather screen in an install whose assets cannot be read.
     */
    public static class WithoutAssets extends WeatherInformationActivity {
        /**
         * A bare AssetManager built by reflection points at no asset files, so reading the city
         * list fails.
         */
        @Override
        public AssetManager getAssets() {
            return ReflectionHelpers.callConstructor(AssetManager.class);
        }
    }

    @Test
    public void aCityListThatCannotBeReadShowsAnError() {
        Robolectric.setupActivity(WithoutAssets.class);
        await(() -> "Error getting the list of cities.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Opens the search box's dropdown and taps the city at that position.
     */
    private static void pickCity(WeatherInformationActivity activity, int position) {
        activity.citySearchTxt.showDropDown();
        // mPopup is AutoCompleteTextView's private dropdown, read by reflection as there is no
        // public getter.
        ListPopupWindow dropDown = ReflectionHelpers.getField(activity.citySearchTxt, "mPopup");
        // The host lays out no popup window: lay the dropdown's rows out as a screen would.
        ListView rows = dropDown.getListView();
        // Exact specs give the list a fixed 480 by 800 px size, tall enough to hold rows down to
        // position 3.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        dropDown.performItemClick(position);
    }
}
