// Stand-in for AndroidX Preference's PreferenceManager (shrunk name b.t.j): the default SharedPreferences.
package b.t;

import android.content.Context;
import android.content.SharedPreferences;

public class j {
    /** getDefaultSharedPreferences */
    public static SharedPreferences a(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
