// Stand-in for AndroidX AppCompat's ActionBarDrawerToggle: the toolbar's navigation button opens and closes the drawer.
package androidx.appcompat.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Toolbar toolbar;
    private final DrawerLayout drawer;
    private final DrawerArrowDrawable slider;
    private final int openRes;
    private final int closeRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawer, Toolbar toolbar, int openRes, int closeRes) {
        this.toolbar = toolbar;
        this.drawer = drawer;
        slider = new DrawerArrowDrawable(toolbar.getContext());
        this.openRes = openRes;
        this.closeRes = closeRes;
        // Toggles whatever the drawer's lock mode, whereas AppCompat's toggle does not close a
        // drawer locked open or open one locked closed.
        toolbar.setNavigationOnClickListener(v -> {
            if (drawer.isDrawerOpen(Gravity.START)) {
                drawer.closeDrawer(Gravity.START);
            } else {
                drawer.openDrawer(Gravity.START);
            }
        });
    }

    /** 0 closed, 1 open. */
    private void setPosition(float position) {
        slider.setLevel(Math.round(position * 10000));
    }

    private void setActionBarUpIndicator(int contentDescriptionRes) {
        toolbar.setNavigationIcon(slider);
        toolbar.setNavigationContentDescription(contentDescriptionRes);
    }

    /** Shows the drawer's state on the toolbar's button. */
    public void syncState() {
        boolean open = drawer.isDrawerOpen(Gravity.START);
        setPosition(open ? 1f : 0f);
        setActionBarUpIndicator(open ? closeRes : openRes);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1f);
        setActionBarUpIndicator(closeRes);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0f);
        setActionBarUpIndicator(openRes);
    }
}
