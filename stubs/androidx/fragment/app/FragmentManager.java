// Stand-in for AndroidX's FragmentManager: hands its activity to the transactions it begins.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentManager {
    final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }
}
