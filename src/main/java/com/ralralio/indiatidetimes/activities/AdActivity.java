package com.ralralio.indiatidetimes.activities;

import android.os.Bundle;
import android.os.Handler;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * Base for screens that show a full-screen interstitial as soon as it loads.
 */
public class AdActivity extends ChildActivity{
     private InterstitialAd interstitialAd;
     private AdView adView ;
     private Handler handler;
     /**
      * Static, so it is shared by every AdActivity subclass for the life of the process. Only the
      * first onCreate loads at once.
      */
     static int firsttime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        interstitialAd = new InterstitialAd(this, "INTERSTITIAL_PLACEMENT_ID");

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            // Every successful load, including the delayed reload, shows the ad immediately.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                // Show the ad

                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };
        // Built once and captured by the delayed Runnable, so it must stay effectively final.
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
        if(firsttime==0)
        {
            interstitialAd.loadAd(loadAdConfig);
            firsttime=1;
        }

    // Every onCreate schedules its own reload 1000 * 60 * 5 = 300,000 ms later, even when
    // firsttime blocked the immediate load.
    handler = new Handler();

        // Reload the interstitial after five minutes
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                interstitialAd.loadAd(loadAdConfig);
                System.out.println("Loaded");
            }
        }, 1000 * 60 * 5);

    }

    @Override
    protected void onDestroy() {
        // Drops the pending reload, so a closed screen loads and shows no interstitial.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
