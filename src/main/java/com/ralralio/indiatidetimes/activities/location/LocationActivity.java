/*
 * Shows the device's GPS position as decimal degrees, degrees-minutes-seconds, accuracy in metres
 * and the locality name, with pull-to-refresh and a button that opens the displayed point in
 * Google Maps. onCreate binds the views, sets the refresh and button listeners, adds a banner,
 * obtains the LocationManager and then calls getLocation. getLocation either requests permissions,
 * in which case onPermissionGranted calls it again, or fills the views from the last known GPS
 * fix. On its first successful pass it also registers one GPS listener, which later refreshes only
 * the decimal and accuracy fields. onDestroy unregisters that listener.
 */
package com.ralralio.indiatidetimes.activities.location;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.activities.AdActivity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class LocationActivity extends AdActivity {
    TextView longitudeText, latitudeText,cityText,latitudeDmsText,longitudeDmsText,signalText;
    SwipeRefreshLayout swipeRefresh;
    LocationManager locationManager;
    String longitude,latitude;
    /**
     * Latest fix as floats; both the GPS listener and getLocation overwrite them before
     * formatting.
     */
    float lat,longi,acc;

    /**
     * Set to 1 by onProviderDisabled and never reset in this class.
     */
    int gpsDisabledFlag = 0;
    Button openMapButton;
    /**
     * Last fix returned by getLastKnownLocation; with locationListener it decides whether updates
     * still need registering.
     */
    Location location;
    /**
     * Non-null once updates are registered; onDestroy uses it to unregister.
     */
    LocationListener locationListener;

    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        longitudeText = findViewById(R.id.longitude);
        latitudeText = findViewById(R.id.latitude);
        cityText = findViewById(R.id.city);
        latitudeDmsText = findViewById(R.id.latitudesec);
        longitudeDmsText = findViewById(R.id.longitudesec);
        signalText = findViewById(R.id.signal);


        openMapButton = findViewById(R.id.openmap);

        swipeRefresh =  findViewById(R.id.swipe1);
        // Runs only after onCreate has returned, so locationManager is already assigned. The
        // spinner is cleared whether GPS was off or a new read was made.
        swipeRefresh.setOnRefreshListener(
                () -> {
                    if(!locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ))
                    {
                        Toast.makeText(getApplicationContext(),"Please turn on your GPS/Location.", Toast.LENGTH_SHORT).show();
                    }
                    else
                {
                    try {
                        getLocation();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                    swipeRefresh.setRefreshing(false);
                }
    );
        adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);


        // Must be set before getLocation, which dereferences it.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        try {
            getLocation();
        } catch (IOException e) {
            e.printStackTrace();
        }
        openMapButton.setOnClickListener(v -> {

            // Empty longitude text means no fix has been shown yet, so a tap does nothing.
            // Otherwise the displayed text builds the URI: "19.076" and "72.877" give
            // "geo:19.076,72.877". setPackage limits the intent to the Google Maps app.
            if(longitudeText.getText().toString().isEmpty()){}
            else {
                String uri = "geo:" + Double.parseDouble(latitudeText.getText().toString()) + "," + Double.parseDouble(longitudeText.getText().toString());
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);

            }
        });

    }

    /**
     * If fine or coarse permission is missing, asks for both with RootActivity's PERMISSION_CODE
     * and returns. Otherwise registers once for GPS updates while no fix is stored, then fills the
     * views from the last known fix. The IOException comes from the Geocoder.
     */
    private void getLocation() throws IOException {

        // The GPS provider needs the fine permission, so coarse on its own is not enough.
        if(ActivityCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED||    ActivityCompat.checkSelfPermission(LocationActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            // The result is handled by the base class, which calls onPermissionGranted and so
            // re-enters this method.
            ActivityCompat.requestPermissions(LocationActivity.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},PERMISSION_CODE);
        }
        else
        {

                // Registers only while no fix is stored and no listener exists. This stops each
                // refresh from adding another listener. Updates come at most every 5000 ms and
                // after 10 m of movement.
                if (location == null && locationListener == null)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        // Updates only the decimal and accuracy fields. The DMS text and city keep
                        // the values from the last getLocation pass.
                        lat = (float) location.getLatitude();
                        longi = (float) location.getLongitude();
                        acc = location.getAccuracy();
                        latitude = String.valueOf(lat);
                        longitude = String.valueOf(longi);
                        longitudeText.setText(longitude);
                        latitudeText.setText(latitude);
                        signalText.setText(Float.toString(acc)+" m");

                    }
                    @Override
                    public void onProviderEnabled(String s) {
                        // When GPS comes back on, a full getLocation pass refreshes the DMS text
                        // and city as well.
                        try {
                            getLocation();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onProviderDisabled(String s) {
                        Toast.makeText(getApplicationContext(), "Please enable your GPS" , Toast.LENGTH_SHORT).show();
                        gpsDisabledFlag = 1;
                    }
                });


                // The toast shows only when the manager itself is null. When there is simply no
                // cached fix, the views keep their previous contents.
                if(locationManager!=null)
            {

                //noinspection MissingPermission
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if(location!=null)
                {
                    lat = (float)location.getLatitude();
                    longi = (float)location.getLongitude();
                    acc = location.getAccuracy();

                    StringBuilder sb = new StringBuilder();
                    // The hemisphere letter comes from the sign, and the absolute value goes to
                    // Location.convert. For example, lat -12.5 gives "12:30:0", which becomes S
                    // 12°30'0".
                    if(lat<0)
                        sb.append("S ");
                    else
                        sb.append("N ");
                    String[] latitudeParts = Location.convert(Math.abs(lat),Location.FORMAT_SECONDS).split(":");
                    sb.append(latitudeParts[0]).append("\u00b0").append(latitudeParts[1]).append("'").append(latitudeParts[2]).append("\"");
                    latitudeDmsText.setText(sb);

                    StringBuilder sb1 = new StringBuilder();
                    if(longi<0)
                        sb1.append("W ");
                    else
                        sb1.append("E ");
                    String[] longitudeParts = Location.convert(Math.abs(longi),Location.FORMAT_SECONDS).split(":");
                    sb1.append(longitudeParts[0]).append("\u00b0").append(longitudeParts[1]).append("'").append(longitudeParts[2]).append("\"");
                    longitudeDmsText.setText(sb1);

                    latitude = String.valueOf(lat);
                    longitude = String.valueOf(longi);

                    longitudeText.setText(longitude);
                    latitudeText.setText(latitude);
                    signalText.setText(Float.toString(acc)+" m");

                    // Reverse lookup asks for at most one address. The city text changes only when
                    // a result exists, so with no result it keeps its old value.
                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());

                    // An IOException from the lookup propagates to each caller, which only prints
                    // the stack trace.
                    List<Address> addresses = geocoder.getFromLocation(lat, longi, 1);

                    if (addresses.size() > 0) {
                        cityText.setText(addresses.get(0).getLocality());
                    }
                }
            }
            else
            {
                Toast.makeText(this,"Unable to find location.",Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Re-runs getLocation once the base class reports the permissions granted.
     */
    @Override
    protected void onPermissionGranted() {
        try {
            getLocation();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the GPS updates that getLocation registered.
        if (locationListener != null)
            locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

}
