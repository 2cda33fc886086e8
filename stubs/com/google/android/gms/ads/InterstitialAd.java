// Stand-in for Google Mobile Ads' InterstitialAd: nothing loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public String adUnitId;
    public AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Kept, never answered. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public boolean isLoaded() {
        return false;
    }

    /** Only a loaded ad shows. */
    public void show() {
    }
}
