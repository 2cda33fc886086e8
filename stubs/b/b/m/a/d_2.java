// Stand-in for AndroidX AppCompat's DrawerArrowDrawable (shrunk name b.b.m.a.d_2): a plain 24dp white square; the level holds the slide position.
package b.b.m.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public class d_2 extends GradientDrawable {
    public d_2(Context context) {
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        setSize(size, size);
        setColor(Color.WHITE);
    }
}
