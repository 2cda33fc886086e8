// Stand-in for AndroidX AppCompat's DrawerArrowDrawable: a plain 24dp white square; the level holds the slide position.
package androidx.appcompat.graphics.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class DrawerArrowDrawable extends GradientDrawable {
    public DrawerArrowDrawable(Context context) {
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        setSize(size, size);
        setColor(Color.WHITE);
    }
}
