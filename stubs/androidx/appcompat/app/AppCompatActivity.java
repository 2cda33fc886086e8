// Stand-in for AndroidX AppCompat's AppCompatActivity: the framework Activity with its toolbar action bar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this);

    public void setSupportActionBar(Toolbar toolbar) {
        // Uses the framework action bar, where AppCompat wraps the toolbar itself.
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        return bar == null ? null : new ActionBar(bar);
    }

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }
}
