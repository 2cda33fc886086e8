// Stand-in for AndroidX AppCompat's ActionBar: forwards to the framework's ActionBar.
package androidx.appcompat.app;

import android.graphics.drawable.Drawable;

/**
 * Concrete and wrapping a framework ActionBar, unlike AppCompat's abstract ActionBar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean show) {
        bar.setDisplayHomeAsUpEnabled(show);
    }

    public void setDisplayUseLogoEnabled(boolean use) {
        bar.setDisplayUseLogoEnabled(use);
    }

    public void setDisplayShowHomeEnabled(boolean show) {
        bar.setDisplayShowHomeEnabled(show);
    }

    public void setLogo(Drawable logo) {
        bar.setLogo(logo);
    }
}
