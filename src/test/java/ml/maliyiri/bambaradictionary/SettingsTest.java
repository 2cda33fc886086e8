/*
 * Robolectric tests of SettingsActivity's preference rows. Each test starts from TestSupport.reset
 * and opens the screen through TestSupport.start. Rows are found inside R.id.settings by tag,
 * which is the preference key. The tests read either a row's summary text or its trailing Switch.
 * One test checks that the name and email summaries follow whoever is signed in. The other checks
 * the rules that tie the all, weekly and daily notification switches together, and that their
 * states survive a reopen.
 */
package ml.maliyiri.bambaradictionary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Activity a;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Each call builds a new activity, so a second open reads whatever the previous instance
     * saved; the last check in notificationSwitchRules depends on this.
     */
    private void open() {
        a = TestSupport.start(SettingsActivity.class, null);
    }

    private ViewGroup row(String key) {
        return a.findViewById(R.id.settings).findViewWithTag(key);
    }

    private String summary(String key) {
        // Assumes each row's first child is a ViewGroup whose second child is the summary
        // TextView; any other layout fails with a ClassCastException or NullPointerException.
        return ((TextView) ((ViewGroup) row(key).getChildAt(0)).getChildAt(1)).getText().toString();
    }

    private void tap(int key) {
        row(a.getString(key)).performClick();
    }

    /** Switch states shown as "all weekly daily", 1 = on. */
    private String states() {
        StringBuilder sb = new StringBuilder();
        for (int k : new int[]{R.string.all_notifications_setting_key,
                R.string.weekly_notifications_setting_key, R.string.daily_notifications_setting_key}) {
            ViewGroup r = row(a.getString(k));
            // The row's last child is taken as its Switch.
            sb.append(((Switch) r.getChildAt(r.getChildCount() - 1)).isChecked() ? 1 : 0);
        }
        return sb.toString();
    }

    // Name and email rows: the signed-in user's, else (no user, or no name set) info_not_defined.
    @Test
    public void summariesShowUserOrNotDefined() {
        open();
        String none = a.getString(R.string.info_not_defined);
        assertEquals(none, summary("userdisplayname"));
        assertEquals(none, summary("useremail"));
        TestSupport.signUp("Awa Traoré", "awa@mali.example", 3);
        open();
        assertEquals("Awa Traoré", summary("userdisplayname"));
        assertEquals("awa@mali.example", summary("useremail"));
        FirebaseAuth.getInstance().signOut();
        TestSupport.signUpBare("nop@x.ml");
        open();
        assertEquals(none, summary("userdisplayname"));
        assertEquals("nop@x.ml", summary("useremail"));
    }

    // Switch rules: all off clears both; all on sets weekly off, daily on; weekly and daily opposite.
    @Test
    public void notificationSwitchRules() {
        open();
        // Trace: the screen first shows all on, weekly off, daily on. Tapping weekly gives weekly
        // on and daily off. Turning all off clears both. Turning all back on gives "101" rather
        // than the earlier "110", then tapping daily flips to "110".
        assertEquals("101", states());
        tap(R.string.weekly_notifications_setting_key);
        assertEquals("110", states());
        tap(R.string.all_notifications_setting_key);
        assertEquals("000", states());
        tap(R.string.all_notifications_setting_key);
        assertEquals("101", states());
        tap(R.string.daily_notifications_setting_key);
        assertEquals("110", states());
        open();
        assertEquals("110", states());
    }
}
