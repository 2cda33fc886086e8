// Stand-in for Google Mobile Ads' InterstitialAd (shrunk name c.f.b.b.a.i_2): nothing loads, so it is never shown.
package c.f.b.b.a;

import android.content.Context;

public class i_2 {
    public final b a = new b();
    public String adUnitId;

    public i_2(Context context) {
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The interstitial's loader. */
    public static class b {
        public e_2.b request;

        /** loadAd: kept, never answered. */
        public void a(e_2.b request) {
            this.request = request;
        }

        /** isLoaded */
        public boolean b() {
            return false;
        }

        /** show: only a loaded ad shows. */
        public void c() {
        }
    }
}
