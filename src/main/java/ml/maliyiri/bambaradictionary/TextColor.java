package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.widget.TextView;

/**
 * Sets a text's colour from a colour resource.
 */
public class TextColor {

    public static void set(Context context, int colorRes, TextView textView) {
        // colorRes must be a colour resource id, not a colour value.
        textView.setTextColor(context.getResources().getColor(colorRes));
    }
}
