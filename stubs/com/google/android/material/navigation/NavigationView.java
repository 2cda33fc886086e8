// Stand-in for Material's NavigationView: its app:headerLayout, then a clickable text row for each visible item of its app:menu.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import ml.maliyiri.bambaradictionary.R;

public class NavigationView extends LinearLayout {
    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private final Menu menu;
    private final int headers;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NavigationView);
        int header = a.getResourceId(R.styleable.NavigationView_headerLayout, 0);
        if (header != 0) {
            LayoutInflater.from(context).inflate(header, this);
        }
        headers = getChildCount();
        menu = new PopupMenu(context, this).getMenu();
        // A missing app:menu gives resource id 0, which the inflater rejects, whereas
        // NavigationView just leaves the menu empty.
        new MenuInflater(context).inflate(a.getResourceId(R.styleable.NavigationView_menu, 0), menu);
        a.recycle();
    }

    public Menu getMenu() {
        return menu;
    }

    public View getHeaderView(int index) {
        return getChildAt(index);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Rows are rebuilt each time the view is shown, so items hidden since then are left out. */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            removeViews(headers, getChildCount() - headers);
            addRows(menu);
        }
        super.setVisibility(visibility);
    }

    private void addRows(Menu items) {
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setId(item.getItemId());
            row.setText(item.getTitle());
            row.setTextColor(Color.BLACK);
            row.setTextSize(16);
            int dp4 = (int) (4 * getResources().getDisplayMetrics().density);
            row.setPadding(4 * dp4, 3 * dp4, 4 * dp4, 3 * dp4);
            // The listener's result is ignored, and a tap with no listener set throws, while
            // NavigationView skips a null listener and checks the item on true.
            row.setOnClickListener(v -> listener.onNavigationItemSelected(item));
            addView(row);
            if (item.hasSubMenu()) {
                addRows(item.getSubMenu());
            }
        }
    }
}
