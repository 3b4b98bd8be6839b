/*
 * Shows a Google Map centred on India with one marker per tide location. Each marker carries that
 * location's tide records for today. onCreate opens the database helper and asks the base class
 * for permissions, and the map is requested only from onPermissionGranted. onMapReady loads the
 * locations from an asset JSON file, queries the database for each one off the main thread, and
 * adds markers on the main thread. Tapping a marker's info window opens TideInformationActivity
 * for that location.
 */
package com.ralralio.indiatidetimes.activities.tide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.ralralio.indiatidetimes.Db.DbHelper;
import com.ralralio.indiatidetimes.Db.models.TideInfoDb;
import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.activities.AdActivity;
import com.ralralio.indiatidetimes.activities.tide.model.TideLocation;
import com.ralralio.indiatidetimes.activities.tide.model.TideMapMarkerInfo;
import com.ralralio.indiatidetimes.utils.Utils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class TideActivity extends AdActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {

    /**
     * Initial camera centre, used with zoom 4 in onMapReady.
     */
    private LatLng INDIA_LAT_LNG = new LatLng(20.5937, 78.9629);

    private Gson gson = new Gson();
    private DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DbHelper(this);
        setContentView(R.layout.tide_page);
        // Map loading waits for onPermissionGranted. onPermissionsNotGranted is empty, so without
        // a grant no map is requested.
        checkForPermission();

        AdView adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

    }

    @Override
    protected void onPermissionGranted() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.tide);
        // The map is delivered asynchronously to onMapReady.
        mapFragment.getMapAsync(this);
    }

    @Override
    protected void onPermissionsNotGranted(String message) {

    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {

        // The my-location layer needs the location permission, which has been granted by the time
        // this runs.
        googleMap.setMyLocationEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.setOnInfoWindowClickListener(this);
        googleMap.setInfoWindowAdapter(new CustomInfoWindowTideMap(this));

        // The query key must match how rows are stored; TideInformationActivity uses the same
        // dd/MM/yyyy pattern.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        final String date = simpleDateFormat.format(new Date());

        // The array becomes a list, and the list is flattened into single items. flatMapIterable
        // types them as Object, hence the cast at 427. Each item then maps to one database query
        // and one TideMapMarkerInfo.
        getTideLocations()
                .map(new Function<TideLocation[], List<TideLocation>>() {
                    @Override
                    public List<TideLocation> apply(TideLocation[] tideLocations) throws Exception {
                        return Arrays.asList(tideLocations);
                    }
                }).flatMapIterable(new Function<List<TideLocation>, Iterable<?>>() {
            @Override
            public Iterable<?> apply(List<TideLocation> tideLocations) throws Exception {
                return tideLocations;
            }
        }).flatMap(new Function<Object, ObservableSource<TideMapMarkerInfo>>() {
            @Override
            public ObservableSource<TideMapMarkerInfo> apply(Object o) throws Exception {

                final TideLocation tideLocation = (TideLocation) o;
                // Observable.just runs getTideInfo as soon as this function is called. That
                // happens on the io thread that emits the upstream items.
                return Observable.just(dbHelper.getTideInfo(date, String.valueOf(tideLocation.getId())))
                        .map(new Function<List<TideInfoDb>, TideMapMarkerInfo>() {
                            @Override
                            public TideMapMarkerInfo apply(List<TideInfoDb> tideInfoDbs) throws Exception {
                                return new TideMapMarkerInfo(tideInfoDbs, tideLocation);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Consumer<TideMapMarkerInfo>() {
              @Override
              public void accept(TideMapMarkerInfo tideMapMarkerInfo) throws Exception {
                  addMarkerOnTideLocation(googleMap, tideMapMarkerInfo);
              }
          }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                  Timber.e(throwable);
              }
          });

        // The camera moves at once, without waiting for the markers.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(INDIA_LAT_LNG, 4f));
    }

    private void addMarkerOnTideLocation(GoogleMap googleMap, TideMapMarkerInfo tideMapMarkerInfo) {
            LatLng latLng = new LatLng(tideMapMarkerInfo.getTideLocation().getCoord().getLat(),
                                       tideMapMarkerInfo.getTideLocation().getCoord().getLng());
            Marker marker = googleMap.addMarker(new MarkerOptions().position(latLng).title(tideMapMarkerInfo.getTideLocation().getName()));
            // The tag is read by CustomInfoWindowTideMap to draw the window and by
            // onInfoWindowClick to open details.
            marker.setTag(tideMapMarkerInfo);
    }

    private Observable<TideLocation[]> getTideLocations() {
        // Observable.just reads the asset right away on the calling thread, here the main thread.
        // Only the Gson parse runs on the io scheduler.
        return Observable.just(Utils.loadJSONFromAsset(this, "tide_location.json"))
                .subscribeOn(Schedulers.io())
                .map(new Function<String, TideLocation[]>() {
                    @Override
                    public TideLocation[] apply(String tideLocationStr) throws Exception {
                        return gson.fromJson(tideLocationStr, TideLocation[].class);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Every marker added in this class has its tag set, so the cast yields a
        // TideMapMarkerInfo. The extra keys must match those TideInformationActivity reads.
        TideMapMarkerInfo tideMapMarkerInfo = (TideMapMarkerInfo)marker.getTag();

        Intent intent = new Intent(this, TideInformationActivity.class);
        intent.putExtra("cityId",tideMapMarkerInfo.getTideLocation().getId());
        intent.putExtra("cityName",tideMapMarkerInfo.getTideLocation().getName());
        startActivity(intent);
    }
}
