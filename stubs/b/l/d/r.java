// Stand-in for AndroidX's FragmentManager (shrunk name b.l.d.r): keeps the fragments added to its activity.
package b.l.d;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class r {
    final Activity activity;
    final List<m> fragments = new ArrayList<>();

    public r(Activity activity) {
        this.activity = activity;
    }

    /** beginTransaction */
    public y a() {
        return new y(this);
    }

    public List<m> getFragments() {
        return fragments;
    }
}
