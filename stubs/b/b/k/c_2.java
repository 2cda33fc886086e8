// Stand-in for AndroidX AppCompat's ActionBarDrawerToggle (shrunk name b.b.k.c_2): the toolbar's navigation button opens and closes the drawer.
package b.b.k;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import b.b.m.a.d_2;

public class c_2 implements DrawerLayout.d {
    public final b a;
    public final DrawerLayout b_4;
    public final d_2 c;
    public boolean e = true;
    public final int f;
    public final int g;
    public boolean i;

    public c_2(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openRes, int closeRes) {
        a = new b(toolbar);
        b_4 = drawer;
        c = new d_2(toolbar.getContext());
        f = openRes;
        g = closeRes;
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.e(Gravity.START)) {
                drawer.a(Gravity.START);
            } else {
                drawer.openDrawer(Gravity.START);
            }
        });
    }

    /** setPosition: 0 closed, 1 open. */
    public void a(float position) {
        c.setLevel(Math.round(position * 10000));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        a(1f);
        a.a(c, g);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        a(0f);
        a.a(c, f);
    }

    /** The toggle's delegate for a toolbar. */
    public static class b {
        final Toolbar toolbar;

        b(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        /** isNavigationVisible: a toolbar always has its navigation button. */
        public boolean a() {
            return true;
        }

        /** setActionBarUpIndicator */
        public void a(Drawable icon, int contentDescriptionRes) {
            toolbar.setNavigationIcon(icon);
            toolbar.setNavigationContentDescription(contentDescriptionRes);
        }
    }
}
