// Stand-in for AndroidX AppCompat's ActionBar (shrunk name b.b.k.a_2): forwards to the framework's ActionBar.
package b.b.k;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a_2 {
    public final ActionBar bar;

    public a_2(ActionBar bar) {
        this.bar = bar;
    }

    /** setDisplayHomeAsUpEnabled */
    public void c(boolean show) {
        bar.setDisplayHomeAsUpEnabled(show);
    }

    /** setDisplayUseLogoEnabled */
    public void d(boolean use) {
        bar.setDisplayUseLogoEnabled(use);
    }

    /** setDisplayShowHomeEnabled */
    public void e(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    /** setLogo */
    public void b(Drawable logo) {
        bar.setLogo(logo);
    }
}
