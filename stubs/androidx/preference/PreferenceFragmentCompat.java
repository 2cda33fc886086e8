// Stand-in for AndroidX Preference's PreferenceFragmentCompat: shows the preferences of an XML resource as rows.
package androidx.preference;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public abstract class PreferenceFragmentCompat extends Fragment {
    private final List<Preference> preferences = new ArrayList<>();

    public abstract void onCreatePreferences(Bundle savedInstanceState, String rootKey);

    /** Reads EditTextPreference, SwitchPreferenceCompat and PreferenceCategory (a title row) tags. */
    public void setPreferencesFromResource(int xmlRes, String rootKey) {
        // rootKey is ignored here, while AndroidX shows only the screen with that key.
        XmlResourceParser parser = getContext().getResources().getXml(xmlRes);
        AttributeSet attrs = Xml.asAttributeSet(parser);
        try {
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                // Other tags are skipped, and a category is just a title row here, not a group
                // holding the rows after it.
                switch (parser.getName()) {
                    case "EditTextPreference":
                        preferences.add(new EditTextPreference(getContext(), attrs));
                        break;
                    case "SwitchPreferenceCompat":
                        preferences.add(new SwitchPreferenceCompat(getContext(), attrs));
                        break;
                    case "PreferenceCategory":
                        preferences.add(new Preference(getContext(), attrs));
                        break;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends Preference> T findPreference(CharSequence key) {
        for (Preference preference : preferences) {
            if (key.toString().equals(preference.getKey())) {
                return (T) preference;
            }
        }
        return null;
    }

    @Override
    public View onCreateView(ViewGroup container) {
        onCreatePreferences(null, null);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (Preference preference : preferences) {
            list.addView(preference.onCreateView());
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }
}
