/*
 * Stand-in for the Facebook Audience Network SDK (an ad service whose SDK posts to its maker's
 * servers). It serves no ad: only the members the app calls, and a load reports onError.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    /**
     * Placement id and size are ignored here; the SDK requests ads with them.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Serves no ad, so the banner stays empty.
     */
    public void loadAd() {
    }
}
