// Stand-in for AndroidX's DrawerLayout: a FrameLayout whose drawer (the child with a horizontal layout_gravity) is shown over the content when open, gone when closed.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    public interface DrawerListener {
        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    private final List<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int side(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            int g = ((LayoutParams) getChildAt(i).getLayoutParams()).gravity;
            if (g != LayoutParams.UNSPECIFIED_GRAVITY && side(g) == side(gravity)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (((LayoutParams) child.getLayoutParams()).gravity != LayoutParams.UNSPECIFIED_GRAVITY) {
            child.setVisibility(GONE);
        }
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = drawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    public void openDrawer(int gravity) {
        show(gravity, true);
    }

    public void closeDrawer(int gravity) {
        show(gravity, false);
    }

    private void show(int gravity, boolean open) {
        View drawer = drawer(gravity);
        // No drawer for the gravity does nothing here, unlike DrawerLayout, which throws
        // IllegalArgumentException.
        if (drawer == null || isDrawerOpen(gravity) == open) {
            return;
        }
        // Opens and closes at once with no slide, so listeners fire here, whereas DrawerLayout
        // calls them after animating.
        drawer.setVisibility(open ? VISIBLE : GONE);
        for (DrawerListener listener : listeners) {
            if (open) {
                listener.onDrawerOpened(drawer);
            } else {
                listener.onDrawerClosed(drawer);
            }
        }
    }
}
