// Stand-in for AndroidX's SwitchPreferenceCompat: an on/off row kept in the default SharedPreferences under its key.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

public class SwitchPreferenceCompat extends Preference {
    private boolean checked;
    private Switch widget;

    /** Starts from the stored value, else from android:defaultValue. */
    public SwitchPreferenceCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.defaultValue});
        setChecked(PreferenceManager.getDefaultSharedPreferences(context).getBoolean(getKey(), a.getBoolean(0, false)));
        a.recycle();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(getKey(), checked).apply();
        notifyChanged();
    }

    @Override
    View onCreateWidget() {
        widget = new Switch(context);
        widget.setClickable(false);
        return widget;
    }

    /** A tap offers the opposite value to the change listener and keeps it only if accepted. */
    @Override
    void onClick() {
        boolean value = !checked;
        if (changeListener == null || changeListener.onPreferenceChange(this, value)) {
            setChecked(value);
        }
    }

    @Override
    void notifyChanged() {
        super.notifyChanged();
        if (widget != null) {
            widget.setChecked(checked);
        }
    }
}
