/* Stand-in for the Google Mobile Ads SDK (stubs/ads): serves no ad. */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    /** No ad ever arrives. */
    public void loadAd(AdRequest request) {
    }

    /**
     * Always false here, where the SDK reports a loaded ad as true.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
