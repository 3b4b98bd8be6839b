/*
 * Stand-in for the Facebook Audience Network SDK (an ad service whose SDK posts to its maker's
 * servers). It serves no ad: only the members the app calls, and a load reports onError.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
