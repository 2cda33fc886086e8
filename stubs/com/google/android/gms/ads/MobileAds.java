// Stand-in for Google Mobile Ads' MobileAds: keeps the app id it was given.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
