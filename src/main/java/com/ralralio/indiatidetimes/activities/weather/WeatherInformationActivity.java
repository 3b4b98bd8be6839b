/*
 * Weather screen that shows current conditions and three horizontal rows of forecast cards, for
 * today, tomorrow and later. It also has a city search box filled from the bundled city list.
 * onCreate wires the views, starts loading the city list and calls checkForPermission. When
 * onPermissionGranted is invoked, the device's last known location starts a fetch by coordinates.
 * Picking a city or using the menu starts other fetches. Results arrive through the
 * WeatherContract.View callbacks, which set the text fields and refill the three lists behind the
 * card adapters.
 */
package com.ralralio.indiatidetimes.activities.weather;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.activities.AdActivity;
import com.ralralio.indiatidetimes.activities.weather.adapters.WeatherInformationCardAdapter;
import com.ralralio.indiatidetimes.apis.modals.CurrentWeather.Weather;
import com.ralralio.indiatidetimes.apis.modals.forecast.ForecastList;
import com.ralralio.indiatidetimes.data.modals.CityInformation;
import com.ralralio.indiatidetimes.utils.DialogHandler;
import com.ralralio.indiatidetimes.utils.ProgressDialog;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class WeatherInformationActivity extends AdActivity implements WeatherContract.View{

    AutoCompleteTextView citySearchTxt;
    ScrollView rootScrollView;
    TextView temp_txt,weather_info_txt,wind_txt,pressure_txt,humidity_txt,sunrise_txt,sunset_txt,time_txt;
    ImageView weather_icon;

    RecyclerView today_recycler_view,tomorrow_recycler_view,later_recycler_view;
    WeatherInformationCardAdapter todayAdapter,tomorrowAdapter,laterAdapter;

    /**
     * Owned by the activity and passed to the adapters once, in onCreate. Updates clear and refill
     * these same objects rather than replacing them, so the lists given to the adapters stay the
     * ones shown.
     */
    ArrayList<ForecastList> todayForecastList = new ArrayList<>();
    ArrayList<ForecastList> tomorrowForecastList = new ArrayList<>();
    ArrayList<ForecastList> laterForecastList = new ArrayList<>();

    private FusedLocationProviderClient mFusedLocationClient;

    WeatherController controller;

    DialogHandler dialogHandler;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // enabling back arrow
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        progressDialog = new ProgressDialog();
        // The dialog instance is kept so showLoading can check isAdded before showing it again.
        dialogHandler = new DialogHandler(progressDialog, getSupportFragmentManager());

        //set container view
        setContentView(R.layout.weather_page);

        // get the scrollview
        rootScrollView = findViewById(R.id.root_scrollview);

        // get the autocomplete textview
        citySearchTxt = findViewById(R.id.city_search_txt);
        // set the threshold value
        citySearchTxt.setThreshold(1);

        temp_txt = findViewById(R.id.temp_txt);
        weather_info_txt = findViewById(R.id.weather_info_txt);
        wind_txt = findViewById(R.id.wind_txt);
        pressure_txt = findViewById(R.id.pressure_txt);
        humidity_txt = findViewById(R.id.humidity_txt);
        sunrise_txt = findViewById(R.id.sunrise_txt);
        sunset_txt = findViewById(R.id.sunset_txt);
        time_txt = findViewById(R.id.time_txt);

        weather_icon = findViewById(R.id.weather_icon);

        // get reference of all the recycler view
        today_recycler_view = findViewById(R.id.today_recycler_view);
        tomorrow_recycler_view = findViewById(R.id.tomorrow_recycler_view);
        later_recycler_view = findViewById(R.id.later_recycler_view);

        // set their layout manager
        today_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tomorrow_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        later_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // initialise their adapters
        todayAdapter = new WeatherInformationCardAdapter(todayForecastList);
        tomorrowAdapter = new WeatherInformationCardAdapter(tomorrowForecastList);
        laterAdapter = new WeatherInformationCardAdapter(laterForecastList);

        // set the adapters
        today_recycler_view.setAdapter(todayAdapter);
        tomorrow_recycler_view.setAdapter(tomorrowAdapter);
        later_recycler_view.setAdapter(laterAdapter);

        // banner ad
        AdView adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        // The banner is added to this container in code rather than placed in the layout.
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);

        // The controller casts this activity to Context, so it must receive the activity itself.
        controller = new WeatherController(this);
        // The city list is parsed off the main thread, and observeOn brings the result back so the
        // adapter and click listener are set on the UI thread. Until this succeeds, the search box
        // has no adapter and shows no suggestions.
        controller.getListOfCities(this).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CityInformation[]>() {
            @Override
            public void accept(CityInformation[] cityInformations) throws Exception {

                // ArrayAdapter shows each CityInformation by its toString text.
                ArrayAdapter<CityInformation> adapter = new ArrayAdapter<>(WeatherInformationActivity.this,android.R.layout.simple_dropdown_item_1line,cityInformations);
                citySearchTxt.setAdapter(adapter);

                citySearchTxt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The clicked item is cast back to CityInformation so its id can start a
                        // fetch by id.
                        CityInformation cityInformation = (CityInformation) parent.getItemAtPosition(position);
                        controller.getWeatherDataForCityId(cityInformation.getId());
                    }
                });
            }


        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showError("Error getting the list of cities.");
            }
        });

        // At launch, the screen first tries to show weather for the device's position.
        getCurrentWeatherInformation();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.weather, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Items the base activity handles are consumed there before this switch.
        if (super.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        switch (id)
        {
            // get current location weather information
            case R.id.location:
                getCurrentWeatherInformation();
                return true;
            case R.id.refresh:
                // Shows a toast instead of fetching when no city has loaded yet.
                controller.getWeatherDataForLastCity();
                return true;
            case R.id.search:
                // Clears the old query and shows the box; onCurrentWeatherReceived hides it again
                // after the next result.
                citySearchTxt.setText("");
                toggleAutocompleteText(true);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void showLoading()
    {
        // Prevents adding the same dialog fragment twice when a fetch starts while the dialog is
        // already showing.
        if(!progressDialog.isAdded())
        {
            dialogHandler.showDialog("city_information");
        }
    }

    @Override
    public void hideLoading()
    {
        dialogHandler.hideDialog();
    }

    @Override
    public void showError(String message)
    {
        Toast.makeText(WeatherInformationActivity.this,message,Toast.LENGTH_SHORT).show();
        // Every error also closes the loader, so the controller's failure handlers do not call
        // hideLoading themselves.
        hideLoading();
    }

    @Override
    public void onCurrentWeatherReceived(CurrentWeatherForUI currentWeatherForUI) {
        temp_txt.setText(currentWeatherForUI.getTemp());
        wind_txt.setText("Wind: " + currentWeatherForUI.getWind());
        pressure_txt.setText("Pressure: " + currentWeatherForUI.getPressure());
        sunrise_txt.setText("Sunrise: " + currentWeatherForUI.getSunrise());
        sunset_txt.setText("Sunset: " + currentWeatherForUI.getSunset());
        humidity_txt.setText("Humidity: " + currentWeatherForUI.getHumidity());
        time_txt.setText(currentWeatherForUI.getTime());


        Weather weather = currentWeatherForUI.getWeather();
        // With no weather object, the icon and description keep whatever they showed before.
        if(weather != null) {
            // The icon code from the response is placed into the image URL, and Picasso loads it
            // asynchronously into the view.
            String iconUrl = "http://openweathermap.org/img/w/" + weather.getIcon() + ".png";
            Picasso.get().load(iconUrl).into(weather_icon);
            weather_info_txt.setText(weather.getDescription());
        }

        // set the city name as page title
        setTitle(currentWeatherForUI.getCityName());

        // After a result, the keyboard closes, the page scrolls to the top and the search box is
        // hidden until the search item reopens it.
        hideKeyboard();
        rootScrollView.fullScroll(View.FOCUS_UP);
        toggleAutocompleteText(false);
    }

    @Override
    public void onAggregationWeatherDataReceived(HashMap<String, List<ForecastList>> datePartitions)
    {
        // Keys are the labels made by the controller's getEasyDay; a day with no forecast entries
        // has no key, so its lookup returns null.
        List<ForecastList> todayList = datePartitions.get("TODAY");
        List<ForecastList> tomorrowList = datePartitions.get("TOMORROW");
        List<ForecastList> laterList = datePartitions.get("LATER");

        // A missing group empties that row, so no cards of the previous city stay under the new
        // title.
        todayForecastList.clear();
        if(todayList != null)
        {
            todayForecastList.addAll(todayList);
        }
        // The whole row is redrawn because its list was replaced in full.
        todayAdapter.notifyDataSetChanged();

        tomorrowForecastList.clear();
        if(tomorrowList != null)
        {
            tomorrowForecastList.addAll(tomorrowList);
        }
        tomorrowAdapter.notifyDataSetChanged();

        laterForecastList.clear();
        if(laterList != null)
        {
            laterForecastList.addAll(laterList);
        }
        laterAdapter.notifyDataSetChanged();
    }

    // helper method for hiding and showing autocomplete text
    private void toggleAutocompleteText(boolean show)
    {
        citySearchTxt.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void hideKeyboard()
    {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // With nothing focused there is no window token to pass, so the keyboard is left as it is.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onPermissionGranted()
    {
        // The last known location can come back null when the device has no cached fix. Both that
        // case and a failed task end in the same error toast.
        mFusedLocationClient.getLastLocation()
                .addOnCompleteListener(new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        if (task.isSuccessful() && task.getResult() != null) {
                            Location location = task.getResult();
                            if (location != null) {
                                controller.getWeatherDataForLocation(location.getLatitude(),location.getLongitude());
                            }
                            else
                            {
                                showError("Error getting your current location. Try again.");
                            }
                        } else {
                            // Logs the cause before telling the user.
                            Timber.e(task.getException());
                            showError("Error getting your current location. Try again.");
                        }
                    }
                });
    }

    @Override
    protected void onPermissionsNotGranted(String message)
    {
        // Shows the message passed in by the base class when permission is refused.
        showError(message);
    }

    private void getCurrentWeatherInformation()
    {
        // Location fetches go through the permission check first; the request itself is made in
        // onPermissionGranted.
        checkForPermission();
    }
}
