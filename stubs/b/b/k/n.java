// Stand-in for AndroidX AppCompat's AppCompatActivity (shrunk name b.b.k.n): the framework Activity with its toolbar action bar.
package b.b.k;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import b.l.d.r;

public class n extends Activity {
    private final r fragments = new r(this);

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public a_2 getSupportActionBar() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a_2(bar);
    }

    public r getSupportFragmentManager() {
        return fragments;
    }
}
