package c.a.a.a;

import android.content.Context;
import android.widget.TextView;

/**
 * The shrinker's outline of setting a text's colour from a colour resource.
 */
public class a_2 {

    public static void a(Context context, int colorRes, TextView textView) {
        textView.setTextColor(context.getResources().getColor(colorRes));
    }
}
