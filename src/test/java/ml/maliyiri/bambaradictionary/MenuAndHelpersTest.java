/*
 * Robolectric tests cover the options menu items that BaseActivity screens share (the connection
 * indicator, the follow-us links and the privacy policy), the random sentence screen, and
 * MainActivity's startup work: the notification channel and AppRater's launch counting. Menu items
 * are triggered either through mOptionsMenu or by calling onOptionsItemSelected, and the started
 * intents are read back with shadowOf. AppRater's state lives in shared preferences, which rater()
 * writes before MainActivity starts.
 */
package ml.maliyiri.bambaradictionary;

import static ml.maliyiri.bambaradictionary.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MenuAndHelpersTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private static String text(BaseActivity a, int id) {
        // The text is trimmed, so padding in the layout strings does not affect the comparisons.
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    // Random phrase: phrase, English and French from one position; the button draws others.
    @Test
    public void randomPhraseShowsMatchingMeanings() {
        RandomSentencesActivity a = start(RandomSentencesActivity.class, null);
        Set<List<String>> seen = new HashSet<>();
        // Each pass records the Bambara, English and French texts as one triple, the first before
        // any click, so the expected triples only appear if all three come from the same position.
        for (int i = 0; i < 1500; i++) {
            seen.add(Arrays.asList(text(a, R.id.bambara_sentence_of_day),
                    text(a, R.id.bambara_sentence_of_day_meaning_en),
                    text(a, R.id.bambara_sentence_of_day_meaning_fr)));
            a.findViewById(R.id.btn_generate_random_sentence).performClick();
        }
        assertTrue(seen.contains(Arrays.asList("ayi", "No.", "Non.")));
        assertTrue(seen.contains(Arrays.asList("Ne be bo Ameriki/Australi/Angaleter/Canada",
                "I am an American/Australian/British/Canadian citizen.",
                "Je suis un citoyen am\u00e9ricain / australiens / britanniques / canadiens.")));
    }

    private static int iconRes(BaseActivity a) {
        // The shadow drawable reports which resource id it was created from, which is how the
        // indicator's state is identified.
        return shadowOf(a.mMenuConnectionStatusIndicator.getIcon()).getCreatedFromResId();
    }

    private static String tapConnection(BaseActivity a) {
        // performIdentifierAction runs the item as if it had been tapped; idling lets the dialog
        // appear before it is read.
        a.mOptionsMenu.performIdentifierAction(R.id.menu_connection_status_indicator, 0);
        TestSupport.idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Every connection dialog must carry this title, and its message tells the two states
        // apart.
        assertEquals(a.getString(R.string.connectivity_status_title), shadowOf(d).getTitle().toString());
        return shadowOf(d).getMessage().toString();
    }

    // Connection item: icon and dialog tell connected from not, read afresh at the tap.
    @Test
    public void connectionItemTellsStatus() {
        RandomSentencesActivity a = start(RandomSentencesActivity.class, null);
        assertEquals(R.drawable.round_wifi_white_24, iconRes(a));
        assertEquals(a.getString(R.string.you_are_connected_to_internet), tapConnection(a));
        TestSupport.goOffline();
        assertEquals(a.getString(R.string.you_are_not_connected_to_internet), tapConnection(a));
        // The icon is read only after the tap, so this checks that the tap refreshes it to the
        // offline state.
        assertEquals(R.drawable.round_wifi_off_white_24, iconRes(a));
    }

    // Follow-us items open their links with ACTION_VIEW.
    @Test
    public void followUsOpensLinks() {
        RandomSentencesActivity a = start(RandomSentencesActivity.class, null);
        int[][] items = {{R.id.menu_follow_facebook, R.string.maliyiri_fb_link},
                {R.id.menu_follow_twitter, R.string.maliyiri_twit_link},
                {R.id.menu_follow_instagram, R.string.maliyiri_insta_link},
                {R.id.menu_follow_snapchat, R.string.maliyiri_snap_link}};
        for (int[] it : items) {
            a.onOptionsItemSelected(a.mOptionsMenu.findItem(it[0]));
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals(a.getString(it[1]), i.getDataString());
        }
        // The parent follow-us item itself starts nothing.
        a.onOptionsItemSelected(a.mOptionsMenu.findItem(R.id.follow_us));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Privacy policy opens WebviewActivity, which loads the privacy page.
    @Test
    public void privacyPolicyOpensItsPage() {
        RandomSentencesActivity a = start(RandomSentencesActivity.class, null);
        a.onOptionsItemSelected(a.mOptionsMenu.findItem(R.id.privacy_policy));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), i.getComponent().getClassName());
        WebviewActivity w = start(WebviewActivity.class, i);
        WebView v = w.findViewById(R.id.webview);
        // The WebView must have loaded the privacy_policy_url string.
        assertEquals(w.getString(R.string.privacy_policy_url), shadowOf(v).getLastLoadedUrl());
    }

    // MainActivity's start creates the notification channel and counts the launch.
    @Test
    public void mainStartCreatesChannelAndCountsLaunch() {
        MainActivity a = start(MainActivity.class, null);
        NotificationChannel ch = a.getSystemService(NotificationManager.class)
                .getNotificationChannel(a.CHANNEL_ID);
        assertNotNull(ch);
        assertEquals(a.getString(R.string.channel_name), ch.getName().toString());
        // A single start leaves a stored launch count of 1.
        assertEquals(1, a.getSharedPreferences(AppRater.PREFS_NAME, Context.MODE_PRIVATE)
                .getLong(AppRater.KEY_LAUNCH_COUNT, 0));
        // The first launch shows no rating dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    private static void rater(long launches, long age) {
        // apply() updates the in-memory preferences at once, so the MainActivity started next
        // reads these values. The first-launch date is set to now minus age.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppRater.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putLong(AppRater.KEY_LAUNCH_COUNT, launches)
                .putLong(AppRater.KEY_DATE_FIRST_LAUNCH, System.currentTimeMillis() - age).apply();
    }

    // AppRater: no prompt before both thresholds; past them it asks; "never" stops it for good.
    @Test
    public void appRaterAsksOncePastThresholds() {
        long day = 24 * 60 * 60 * 1000L;
        // 10 launches but only 2 days old, then 5 launches at 4 days old: neither start shows a
        // prompt.
        rater(10, 2 * day);
        start(MainActivity.class, null);
        rater(5, 4 * day);
        start(MainActivity.class, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // This start reuses the stored 5 launches and 4 days, with each start having added one
        // launch, and this time the rating dialog appears.
        MainActivity a = start(MainActivity.class, null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.rate_app_title), shadowOf(d).getTitle().toString());
        // The negative button is the "never" choice, so the later start shows no new dialog and
        // the latest one is still d.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        start(MainActivity.class, null);
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }
}
