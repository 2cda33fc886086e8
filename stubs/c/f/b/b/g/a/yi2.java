// Stand-in for Google Mobile Ads' MobileAds initializer (shrunk name c.f.b.b.g.a.yi2): keeps the app id it was given.
package c.f.b.b.g.a;

import android.content.Context;

public class yi2 {
    private static final yi2 INSTANCE = new yi2();
    public String appId;

    public static yi2 b() {
        return INSTANCE;
    }

    /** initialize; the listener may be null. */
    public void a(Context context, String appId, Object listener) {
        this.appId = appId;
    }
}
