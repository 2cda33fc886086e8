// Stand-in for Glide (shrunk name c.b.a.b_2): starts image requests; no network.
package c.b.a;

import android.content.Context;

public class b_2 {
    /** with */
    public static j c(Context context) {
        return new j();
    }
}
