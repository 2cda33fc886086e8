// Stand-in for AndroidX's Fragment: a part of an activity that makes its view once added.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class Fragment {
    Activity activity;

    public Context getContext() {
        return activity;
    }

    public String getString(int resId) {
        return activity.getString(resId);
    }

    /** Makes this fragment's view for the container. */
    public abstract View onCreateView(ViewGroup container);
}
