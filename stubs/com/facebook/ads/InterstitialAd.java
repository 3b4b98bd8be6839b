/*
 * Stand-in for the Facebook Audience Network SDK (an ad service whose SDK posts to its maker's
 * servers). It serves no ad: only the members the app calls, and a load reports onError.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    /**
     * Serves no ad: reports onError to the listener of the config.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        // The config argument is not read; the listener is whichever withAdListener last set,
        // while the SDK takes it from the config passed in.
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }

    /**
     * Nothing was loaded, so nothing is shown.
     */
    public boolean show() {
        return false;
    }

    public interface InterstitialLoadAdConfig {
    }

    public class InterstitialAdLoadConfigBuilder implements InterstitialLoadAdConfig {

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
