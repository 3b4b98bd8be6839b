/*
 * Stand-in for the Facebook Audience Network SDK (an ad service whose SDK posts to its maker's
 * servers). It serves no ad: only the members the app calls, and a load reports onError.
 */
package com.facebook.ads;

public interface InterstitialAdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
