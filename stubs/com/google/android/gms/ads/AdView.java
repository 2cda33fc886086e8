// Stand-in for Google Mobile Ads' AdView: an empty view that keeps the last request; nothing loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import c.f.b.b.a.e_2;

public class AdView extends View {
    public e_2 request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** loadAd */
    public void a(e_2 request) {
        this.request = request;
    }
}
