// Stand-in for Google Mobile Ads' InterstitialAd: nothing loads, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    /** Only a loaded ad shows. */
    public void show() {
    }
}
