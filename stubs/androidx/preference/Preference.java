// Stand-in for AndroidX's Preference: a row with its android:title and the summary its provider gives.
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Preference {
    public interface SummaryProvider<T extends Preference> {
        CharSequence provideSummary(T preference);
    }

    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    final Context context;
    private final String key;
    private final CharSequence title;
    private SummaryProvider summaryProvider;
    OnPreferenceChangeListener changeListener;
    private TextView summaryView;

    public Preference(Context context, AttributeSet attrs) {
        this.context = context;
        // Reads only android:title and android:key, while AndroidX also accepts the app: forms of
        // these attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title, android.R.attr.key});
        title = a.getText(0);
        key = a.getString(1);
        a.recycle();
    }

    public String getKey() {
        return key;
    }

    @SuppressWarnings("unchecked")
    public CharSequence getSummary() {
        // With no provider the summary is null here, while AndroidX falls back to the summary set
        // by setSummary or android:summary.
        return summaryProvider == null ? null : summaryProvider.provideSummary(this);
    }

    public void setSummaryProvider(SummaryProvider provider) {
        summaryProvider = provider;
        notifyChanged();
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        changeListener = listener;
    }

    /** The row, tagged with the key: title, summary and the widget if any; a tap calls onClick. */
    public View onCreateView() {
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(16);
        summaryView = new TextView(context);
        texts.addView(titleView);
        texts.addView(summaryView);
        LinearLayout row = new LinearLayout(context);
        row.setTag(key);
        int dp4 = (int) (4 * context.getResources().getDisplayMetrics().density);
        row.setPadding(4 * dp4, 3 * dp4, 4 * dp4, 3 * dp4);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View widget = onCreateWidget();
        if (widget != null) {
            row.addView(widget);
        }
        row.setOnClickListener(v -> onClick());
        notifyChanged();
        return row;
    }

    View onCreateWidget() {
        return null;
    }

    void onClick() {
    }

    void notifyChanged() {
        if (summaryView != null) {
            CharSequence summary = getSummary();
            summaryView.setText(summary);
            summaryView.setVisibility(summary == null ? View.GONE : View.VISIBLE);
        }
    }
}
