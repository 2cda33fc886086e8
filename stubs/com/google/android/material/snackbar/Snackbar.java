// Stand-in for Material's Snackbar: shows its text as a framework Toast.
package com.google.android.material.snackbar;

import android.view.View;
import android.widget.Toast;

public class Snackbar {
    public static final int LENGTH_LONG = 0;
    private final Toast toast;

    private Snackbar(Toast toast) {
        this.toast = toast;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        // The duration is ignored; this is always a long Toast.
        return new Snackbar(Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG));
    }

    public void show() {
        toast.show();
    }
}
