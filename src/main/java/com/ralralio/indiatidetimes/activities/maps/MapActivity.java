/*
 * Shows a wind map page in a WebView, with a banner ad in banner_container. The page is loaded
 * once in onCreate from a fixed embed URL.
 */
package com.ralralio.indiatidetimes.activities.maps;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ralralio.indiatidetimes.R;
import com.ralralio.indiatidetimes.activities.AdActivity;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class MapActivity extends AdActivity {

    /**
     * Query parameters fix the initial centre, zoom 4, the wind overlay and the metric units.
     * Changing the view means editing this string.
     */
    private static final String WINDY_MAP_URL = "https://embed.windy.com/embed2.html?lat=17.476&lon=79.629&zoom=4&level=surface&overlay=wind&menu=&message=true&marker=&calendar=&pressure=true&type=map&location=coordinates&detail=&detailLat=13.083&detailLon=80.283&metricWind=m%2Fs&metricTemp=%C2%B0C&radarRange=-1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_page);



        WebView webView = findViewById(R.id.web_view);

        AdView adView = new AdView(this, "YOUR_FACEBOOK_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // The embedded map page is script-driven, so JavaScript must be on or the page will not
        // render the map.
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webView.loadUrl(WINDY_MAP_URL);
    }
}
