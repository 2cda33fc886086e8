// Stand-in for Material's FloatingActionButton: a framework Button that hides and shows.
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FloatingActionButton extends Button {
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
