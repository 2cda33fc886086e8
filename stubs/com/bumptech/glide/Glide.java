// Stand-in for Glide: starts image requests; no network.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager();
    }
}
