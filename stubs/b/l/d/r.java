// Stand-in for AndroidX's FragmentManager (shrunk name b.l.d.r): hands its activity to the transactions it begins.
package b.l.d;

import android.app.Activity;

public class r {
    final Activity activity;

    public r(Activity activity) {
        this.activity = activity;
    }

    /** beginTransaction */
    public y a() {
        return new y(this);
    }
}
