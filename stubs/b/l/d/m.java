// Stand-in for AndroidX's Fragment (shrunk name b.l.d.m): a part of an activity that makes its view once added.
package b.l.d;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class m {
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
