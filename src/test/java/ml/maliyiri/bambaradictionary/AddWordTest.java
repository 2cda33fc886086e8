/*
 * Robolectric tests drive MainActivity's add-word dialog, notification bell, feed button and
 * slugify helper, then read back the Firestore collections and the calls listed in
 * FirebaseFunctions.calls to check what was stored and pushed. Each test seeds users with signUp
 * or signUpBare and documents with put(), then launches screens through start(). save() opens the
 * dialog from the fab, fills it, confirms and idles, so the writes are done before docs() or
 * tokens() read them. The assertions read static registries such as the recorded function calls
 * and the latest toast and dialog, so every test first runs reset().
 */
package ml.maliyiri.bambaradictionary;

import static ml.maliyiri.bambaradictionary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.functions.FirebaseFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AddWordTest {

    /**
     * One email is shared by every account created in this class, whether through signUp or
     * signUpBare.
     */
    private static final String M = "awa@example.ml";

    @Before
    public void setUp() {
        reset();
    }

    private static MainActivity main() {
        // A null intent starts the activity as a plain launch; tests call this again when they
        // need a fresh instance, for example to reread the badge after the notifications screen
        // has run.
        return start(MainActivity.class, null);
    }

    /** Fab, fill, language (0: default), save. */
    private static AlertDialog save(Activity a, String w, String b, int lang) {
        a.findViewById(R.id.fab_add_new_word).performClick();
        // The dialog is found as the latest one shown, so nothing else may open a dialog between
        // the fab click and this line.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.word_input)).setText(w);
        ((EditText) d.findViewById(R.id.bambara_input)).setText(b);
        // A lang of 0 keeps the dialog's default language, which is French in the first test; any
        // other value is a view id inside the dialog, such as R.id.language_choice_en.
        if (lang != 0) d.findViewById(lang).performClick();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Without idling, the queued Firestore writes, the toast and any re-shown dialog would not
        // exist yet when the caller asserts.
        idle();
        // The dialog is returned so refusals() can check that a blank field brings up a different
        // dialog instance.
        return d;
    }

    private static List<Map<String, Object>> docs(String c) {
        List<Map<String, Object>> r = new ArrayList<>();
        // getResult() is read synchronously because the caller has already idled, so the task is
        // complete.
        db().collection(c).get().getResult().forEach(s -> r.add(s.getData()));
        return r;
    }

    private static List<Object> tokens() {
        List<Object> r = new ArrayList<>();
        // Every recorded call must be the push function, so one unexpected function call fails the
        // test; tokens are gathered in call order, and the assertions therefore check both how
        // many pushes there were and their order.
        for (Map.Entry<String, Object> e : FirebaseFunctions.calls) {
            assertEquals("sendEventPushNotificationToUser", e.getKey());
            r.add(((Map<?, ?>) e.getValue()).get("actee_token"));
        }
        return r;
    }

    /**
     * These are the two text views of each list row: text1 holds the sentence about the actor and
     * text2 the Bambara word.
     */
    private static final int T1 = android.R.id.text1, T2 = android.R.id.text2;

    private static String row(ListView l, int i, int id) {
        // A null convertView makes the adapter build a new row for index i, so this reads what the
        // adapter produces rather than a recycled view.
        View v = l.getAdapter().getView(i, null, l);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // Add a word: stored once with slug and author, event stored, pushed to a follower.
    @Test
    public void addWordStoresItAndPushesToFollowers() {
        // The third argument selects the profile picture number, as headerPictureNumber shows with
        // 12 and 7.
        String uid = signUp("Awa", M, 3).getUid();
        // An active following (state 1) from u2 to the author, plus u2's device token, is the
        // minimum needed for exactly one push, to tokA.
        put("followings", "f1", "followee_id", uid, "follower_id", "u2", "following_state", 1);
        put("devicetoken", "t1", "user_id", "u2", "token", "tokA");
        save(main(), "Ça va", "i ni ce", 0);
        assertEquals("Mot ajouté au dictionnaire", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> w = docs("words");
        assertEquals(1, w.size());
        Map<String, Object> d = w.get(0);
        // The slug joins the French and the Bambara text: "Ça va" and "i ni ce" give
        // "ca-va-i-ni-ce".
        assertEquals("ca-va-i-ni-ce", d.get("slugs"));
        assertEquals("Ça va", d.get("francais"));
        // The unused language field is stored as an empty string, not left out.
        assertEquals("", d.get("english"));
        assertEquals("i ni ce", d.get("bambara"));
        assertEquals(uid, d.get("author_user_id"));
        assertEquals("Awa", d.get("added_by"));
        // added_on holds epoch milliseconds, so it must fall within 9 seconds of the current time.
        assertTrue(System.currentTimeMillis() - (Long) d.get("added_on") < 9000);
        Map<String, Object> e = docs("events").get(0);
        assertEquals("AddWordEvent", e.get("type"));
        assertEquals(uid, e.get("actor_user_id"));
        assertEquals(List.of("tokA"), tokens());
    }

    // An account with no photo adds a word; the word and its event carry an empty photo URL.
    @Test
    public void addWordWithoutPhoto() {
        signUpBare(M);
        save(main(), "Ça va", "i ni ce", 0);
        // The missing photo is stored as an empty string in both the word and the event.
        assertEquals("", docs("words").get(0).get("author_profile_img"));
        assertEquals("", docs("events").get(0).get("actor_img_url"));
    }

    // English choice; one push per token of active followers only, each with its own token.
    @Test
    public void englishWordAndPushRules() {
        String uid = signUp("Awa", M, 3).getUid();
        put("followings", "f1", "followee_id", uid, "follower_id", "u2", "following_state", 1);
        // f2 is inactive (state 0) and f3 follows another user, so only u2 qualifies; tokC and
        // tokD are never pushed.
        put("followings", "f2", "followee_id", uid, "follower_id", "u3", "following_state", 0);
        put("followings", "f3", "followee_id", "other", "follower_id", "u4", "following_state", 1);
        put("devicetoken", "t1", "user_id", "u2", "token", "tokA");
        // u2 has two tokens, so the single follower yields two pushes, tokA then tokB.
        put("devicetoken", "t2", "user_id", "u2", "token", "tokB");
        put("devicetoken", "t3", "user_id", "u3", "token", "tokC");
        put("devicetoken", "t4", "user_id", "u4", "token", "tokD");
        save(main(), "Hello", "i ni ce", R.id.language_choice_en);
        assertEquals("Hello", docs("words").get(0).get("english"));
        assertEquals("", docs("words").get(0).get("francais"));
        assertEquals(List.of("tokA", "tokB"), tokens());
    }

    // Badge counts unseen events; the bell's screen lists them newest first, clears it.
    @Test
    public void badgeAndNotifications() {
        String uid = signUp("Awa", M, 3).getUid();
        // e1 and e2 are unseen events for this user, e3 is already seen and e4 belongs to another
        // user, so the badge counts 2.
        put("events", "e1", "actee_user_id", uid, "is_seen", false, "created_at", 1L,
                "actor_displayName", "Musa", "type", "LikeEvent", "bambara", "ji");
        put("events", "e2", "actee_user_id", uid, "is_seen", false, "created_at", 2L,
                "actor_displayName", "Sali", "type", "CommentEvent", "bambara", "dumuni");
        put("events", "e3", "actee_user_id", uid, "is_seen", true, "created_at", 0L,
                "actor_displayName", "Ali", "type", "LikeEvent", "bambara", "so");
        put("events", "e4", "actee_user_id", "other", "is_seen", false, "created_at", 3L);
        MainActivity a = main();
        assertEquals(View.VISIBLE, a.mNotificationsCountTextView.getVisibility());
        assertEquals("2", a.mNotificationsCountTextView.getText().toString());
        a.mNotificationsImageView.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(NotificationsActivity.class.getName(), i.getComponent().getClassName());
        NotificationsActivity n = start(NotificationsActivity.class, i);
        ListView l = n.findViewById(R.id.notifications_list);
        // The list holds all 3 of the user's events, including the seen e3, ordered by created_at
        // descending: e2 (2), e1 (1), e3 (0).
        assertEquals(3, l.getAdapter().getCount());
        assertEquals("Sali a commenté un mot", row(l, 0, T1));
        assertEquals("dumuni", row(l, 0, T2));
        assertEquals("ji", row(l, 1, T2));
        assertEquals("so", row(l, 2, T2));
        assertEquals(View.GONE, n.mNotificationsCountTextView.getVisibility());
        assertEquals(View.GONE, main().mNotificationsCountTextView.getVisibility());
        // The fourth document read back is e4, which belongs to another user and stays unseen;
        // only the signed-in user's events are cleared.
        assertEquals(false, docs("events").get(3).get("is_seen"));
    }

    // The feed button: latest 50 events, newest first.
    @Test
    public void feedListsLatestEvents() {
        // The test creates 52 events with created_at 0 to 51; keeping the newest 50 gives w51 at
        // index 0 and w2 at index 49, and drops w0 and w1.
        for (long t = 0; t < 52; t++) {
            put("events", "e" + t, "actor_displayName", "Musa", "type", "AddWordEvent",
                    "bambara", "w" + t, "created_at", t);
        }
        MainActivity a = main();
        a.findViewById(R.id.fab_view_activity_feed).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(FeedsActivity.class.getName(), i.getComponent().getClassName());
        ListView l = start(FeedsActivity.class, i).findViewById(R.id.feeds_list);
        assertEquals(50, l.getAdapter().getCount());
        assertEquals("Musa a ajouté un mot", row(l, 0, T1));
        assertEquals("w51", row(l, 0, T2));
        assertEquals("w2", row(l, 49, T2));
    }

    // slugify: spaces become dashes, accents and punctuation go, lower case.
    @Test
    public void slugify() {
        MainActivity a = main();
        // The existing hyphen and the spaces each become a single dash, and Ç becomes c.
        assertEquals("ca-va-i-ni-ce", a.slugify("Ça va-i ni ce"));
        // Apostrophes, the comma and the question mark are removed, É and È become e, and the
        // result is lower-cased.
        assertEquals("quest-ce-que-cest-eleve", a.slugify("Qu'est-ce que c'est, ÉLÈVE?"));
    }

    // Blank field refused, dialog again; signed out: login asked, no badge.
    @Test
    public void refusals() {
        signUp("Awa", M, 3);
        MainActivity a = main();
        // The word is blank while the Bambara is filled in; the refusal shows the dialog again as
        // a new instance.
        AlertDialog d = save(a, "", "i ni ce", 0);
        assertEquals("Ce champ ne peut pas être vide", ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != d && again.isShowing());
        // A blank Bambara field with a filled-in word is refused the same way.
        save(a, "Bonjour", "", 0);
        assertEquals("Ce champ ne peut pas être vide", ShadowToast.getTextOfLatestToast());
        // After both refusals nothing has been written and no push has been sent.
        assertTrue(docs("words").isEmpty());
        assertTrue(docs("events").isEmpty());
        assertTrue(FirebaseFunctions.calls.isEmpty());

        a.mAuth.signOut();
        // Clearing the dialog registry lets the assertNull below prove that the signed-out fab
        // opens no dialog at all.
        ShadowAlertDialog.reset();
        MainActivity out = main();
        out.findViewById(R.id.fab_add_new_word).performClick();
        assertEquals("Connectez-vous pour effectuer cette action", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, out.mNotificationsImageView.getVisibility());
        assertEquals(View.GONE, out.mNotificationsCountTextView.getVisibility());
    }
}
