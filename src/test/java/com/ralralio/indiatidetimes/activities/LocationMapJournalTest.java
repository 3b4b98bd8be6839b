/*
 * Robolectric tests for the location, wind-map and journal screens. Each builds the activity in
 * the host, drives it through views or shadows, and checks text, started intents, loaded addresses
 * and what is left after destroy. Location services, Geocoder and permissions are faked through
 * shadows, so no device state is needed.
 */
package com.ralralio.indiatidetimes.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;
import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.activities.journals.JournalActivity;
import com.ralralio.indiatidetimes.activities.journals.WebDisplay;
import com.ralralio.indiatidetimes.activities.location.LocationActivity;
import com.ralralio.indiatidetimes.activities.maps.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.ralralio.indiatidetimes.TestSupport.grantLocation;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationMapJournalTest {

    /**
     * The host's Geocoder, answering every lookup with one address in Port Louis.
     */
    @Implements(Geocoder.class)
    public static class PortLouisGeocoder {

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setLocality("Port Louis");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = PortLouisGeocoder.class)
    public void locationShowsTheFixRefreshesAndOpensTheMapsApp() {
        // Granted before the screen is built, so the activity reads the fix instead of asking for
        // permission.
        grantLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // -12.5 is 12.5° south; 0.5° is 30', which gives S 12°30'0".
        fix.setLatitude(-12.5);
        // 0.8777° is 52.662', that is 52' and 0.662 × 60 = 39.72", so only the prefix up to 39 is
        // checked and the rounding of the seconds is left open.
        fix.setLongitude(72.8777);
        // An accuracy of 5 shows as "5.0 m".
        fix.setAccuracy(5);
        ShadowLocationManager locationManager = shadowOf((LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // Set before setup, so the last known GPS fix is there when the activity starts.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        ActivityController<LocationActivity> screen = Robolectric.buildActivity(LocationActivity.class).setup();
        LocationActivity activity = screen.get();
        assertEquals("-12.5", text(activity, R.id.latitude));
        assertEquals("72.8777", text(activity, R.id.longitude));
        assertEquals("S 12\u00b030'0\"", text(activity, R.id.latitudesec));
        assertTrue(text(activity, R.id.longitudesec).startsWith("E 72\u00b052'39"));
        assertEquals("5.0 m", text(activity, R.id.signal));
        assertEquals("Port Louis", text(activity, R.id.city));

        // With GPS off, a refresh must show the turn-on toast.
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // A swipe ends in the layout's animation, which the host never draws: call what it calls then.
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe1);
        // mListener is a private field of SwipeRefreshLayout, so this line depends on that name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertEquals("Please turn on your GPS/Location.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.openmap).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The geo URI carries the fix's coordinates, and the intent is pinned to the maps app's
        // package.
        assertEquals(Uri.parse("geo:-12.5,72.8777"), map.getData());
        assertEquals("com.google.android.apps.maps", map.getPackage());

        screen.destroy();
        // Destroying the screen must remove every location listener it registered.
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void withOnlyCoarseLocationAsksForBothBeforeUsingTheGps() {
        // Only coarse is granted, so the screen must ask for both, fine first; assertArrayEquals
        // checks that order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationActivity activity = Robolectric.setupActivity(LocationActivity.class);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The screen must not start location updates before the answer arrives.
        assertTrue(shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void windMapLoadsWindyAboveABanner() {
        ActivityController<MapActivity> screen = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity activity = screen.get();
        WebView webView = activity.findViewById(R.id.web_view);
        // The map page loads centred on latitude 17.476, longitude 79.629, and needs JavaScript.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://embed.windy.com/embed2.html?lat=17.476&lon=79.629"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The ad banner is the first child of banner_container.
        assertTrue(((LinearLayout) activity.findViewById(R.id.banner_container)).getChildAt(0) instanceof AdView);

        // Closed before its five-minute interstitial reload: nothing of it is left to run.
        screen.destroy();
        // Advancing the clock one second runs anything due; ZERO from getNextScheduledTaskTime
        // then means no task, the delayed reload included, is still queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void eachJournalOpensItsSite() {
        JournalActivity activity = Robolectric.setupActivity(JournalActivity.class);
        // Thirteen entries; the set must end with thirteen distinct links, so no two entries share
        // a site.
        int[] entries = {R.id.j1_container, R.id.j2_container, R.id.j3_container, R.id.j4_container,
                R.id.j5_container, R.id.j6_container, R.id.j7_container, R.id.j8_container, R.id.j9_container,
                R.id.j10_container, R.id.j11_container, R.id.j13_container, R.id.j14_container};
        Set<String> links = new HashSet<>();
        // Declared outside the loop, so after it ends this holds the last entry's intent, that of
        // j14.
        Intent opened = null;
        for (int entry : entries) {
            activity.findViewById(entry).performClick();
            opened = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click.
            assertEquals(WebDisplay.class.getName(), opened.getComponent().getClassName());
            links.add(opened.getStringExtra("link"));
        }
        assertEquals(13, links.size());
        assertEquals("https://www.tandfonline.com/", opened.getStringExtra("link"));

        // The captured intent starts WebDisplay, so the link travels through the real extra rather
        // than being set by hand.
        WebDisplay display = Robolectric.buildActivity(WebDisplay.class, opened).setup().get();
        WebView webView = display.findViewById(R.id.web_view);
        assertEquals("https://www.tandfonline.com/", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Reads a TextView's current text as a String for exact comparisons.
     */
    private static String text(LocationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
