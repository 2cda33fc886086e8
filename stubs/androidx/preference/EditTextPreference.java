// Stand-in for AndroidX's EditTextPreference: a text setting's row (no editing dialog).
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class EditTextPreference extends Preference {
    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
