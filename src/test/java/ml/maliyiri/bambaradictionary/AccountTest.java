/*
 * Robolectric tests of the account screen: each seeds documents through TestSupport's put, opens
 * AccountActivity with intent extras, and checks its counters, lists, follow button and the
 * intents started by tapping rows. idle is called after clicks so asynchronous work settles before
 * assertions. Follow records use ids of the form "followee:follower"; following_state 1 counts as
 * following and -1 does not.
 */
package ml.maliyiri.bambaradictionary;

import static ml.maliyiri.bambaradictionary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.functions.FirebaseFunctions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Called before every test, so each test seeds its own data.
        reset();
    }

    /**
     * Opens the page of the given uid; the photo URL extra is fixed and not checked here.
     */
    static AccountActivity open(String uid, String name) {
        Intent i = new Intent().putExtra("PHOTOURL", "https://x/profilepicture3.png")
                .putExtra("DISPLAYNAME", name).putExtra("USERUID", uid);
        return start(AccountActivity.class, i);
    }

    static String text(AccountActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int col(AccountActivity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Builds each row through the adapter's getView and reads it as one TextView, so it expects
     * one-line rows.
     */
    static List<String> rows(AccountActivity a) {
        ListView lv = a.findViewById(R.id.list);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lv.getCount(); i++) {
            r.add(((TextView) lv.getAdapter().getView(i, null, lv)).getText().toString());
        }
        return r;
    }

    /**
     * Clicks row i and returns the next activity the screen started, or null if it started none.
     */
    static Intent tapRow(AccountActivity a, int i) {
        ListView lv = a.findViewById(R.id.list);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
        return shadowOf(a).getNextStartedActivity();
    }

    static void word(String id, String au, String sl) {
        put("words", id, "author_user_id", au, "slugs", sl, "bambara", sl);
    }

    /**
     * The id matches the key the follow button writes (see followThenUnfollow); display names are
     * the uid plus "N".
     */
    static void follow(String fee, String fer, int state) {
        put("followings", fee + ":" + fer, "followee_id", fee, "follower_id", fer, "follower_displayName", fer + "N",
                "followee_displayName", fee + "N", "following_state", state);
    }

    static List<DocumentSnapshot> all(String c) {
        return db().collection(c).get().getResult().getDocuments();
    }

    // Lists: counts from active followings, words one per slug, a word opens VoirMot.
    @Test
    public void pageLists() {
        follow("o", "a", 1);
        follow("o", "b", 1);
        // Followers of o: a and b are active and c has ended, so 2; the next line makes o follow
        // d, so 1 followee.
        follow("o", "c", -1);
        follow("d", "o", 1);
        word("w1", "o", "so");
        word("w2", "o", "so");
        word("w3", "o", "ji");
        // w1 and w2 share slug so, and w4 belongs to someone else, so o's added words are so and
        // ji, a count of 2.
        word("w4", "z", "ba");
        var a = open("o", "Oumar");
        assertEquals("Oumar", text(a, R.id.tvName));
        assertEquals("2", text(a, R.id.tvFollowersCount));
        assertEquals("1", text(a, R.id.tvFolloweesCount));
        assertEquals("2", text(a, R.id.tvAddedWordsCount));
        // Expected in the order so, ji, with the repeated slug listed once.
        assertEquals(List.of("so", "ji"), rows(a));
        // Row 1 is ji, and its bambara text goes out as the BAMBARA extra.
        Intent i = tapRow(a, 1);
        assertEquals(VoirMot.class.getName(), i.getComponent().getClassName());
        assertEquals("ji", i.getStringExtra("BAMBARA"));
    }

    // Follow, unfollow: record, counters (old, new), FollowEvent, push to first token.
    @Test
    public void followThenUnfollow() {
        String me = signUp("Awa", "awa@x.ml", 2).getUid();
        // The followed user's counter starts at 4, so following must raise it to 5 and unfollowing
        // bring it back to 4.
        put("followers_counter", "o", "user_uid", "o", "followersCount", 4);
        // The followed user's token, which the push payload must carry as actee_token.
        put("devicetoken", "t1", "user_id", "o", "token", "tok1");
        var a = open("o", "Oumar");
        TextView b = a.findViewById(R.id.btnFollow);
        b.performClick();
        idle();
        assertEquals("Abonné(e)", b.getText().toString());
        assertEquals(1L, doc("followings", "o:" + me).get("following_state"));
        assertEquals(5L, doc("followers_counter", "o").get("followersCount"));
        // The follower's own followees counter starts from nothing and reaches 1.
        assertEquals(1L, doc("followees_counter", me).get("followeesCount"));
        assertEquals(1, all("events").size());
        // FirebaseFunctions.calls records each function call as a name and payload pair.
        assertEquals("sendEventPushNotificationToUser", FirebaseFunctions.calls.get(0).getKey());
        var ev = (Map<?, ?>) FirebaseFunctions.calls.get(0).getValue();
        assertEquals("FollowEvent", ev.get("type"));
        assertEquals("o", ev.get("actee_user_id"));
        assertEquals("tok1", ev.get("actee_token"));
        // A second click on the same button unfollows: the state becomes -1 and both counters step
        // back.
        b.performClick();
        idle();
        assertEquals("S'abonner", b.getText().toString());
        assertEquals(-1L, doc("followings", "o:" + me).get("following_state"));
        assertEquals(4L, doc("followers_counter", "o").get("followersCount"));
        assertEquals(0L, doc("followees_counter", me).get("followeesCount"));
    }

    // An account with no photo follows; its record and event carry an empty photo URL.
    @Test
    public void followWithoutPhoto() {
        // signUpBare gives an account with no photo; the follow record and the event must hold
        // empty strings for the photo, not null.
        String me = signUpBare("nop@x.ml").getUid();
        var a = open("o", "Oumar");
        a.findViewById(R.id.btnFollow).performClick();
        idle();
        assertEquals(1L, doc("followings", "o:" + me).get("following_state"));
        assertEquals("", doc("followings", "o:" + me).get("follower_photoURL"));
        assertEquals("", all("events").get(0).getString("actor_img_url"));
    }

    // Sections: the tapped one turns red and lists its rows; a person opens their page.
    @Test
    public void sectionsSwitch() {
        follow("o", "a", 1);
        follow("d", "o", 1);
        word("w1", "o", "so");
        var a = open("o", "Oumar");
        // The colour the selected section's count takes.
        int red = a.getColor(R.color.colorRed);
        // The followers section lists a, the one follower of o, by display name aN.
        a.findViewById(R.id.lyFollowersSection).performClick();
        assertEquals(red, col(a, R.id.tvFollowersCount));
        assertNotEquals(red, col(a, R.id.tvAddedWordsCount));
        assertEquals(List.of("aN"), rows(a));
        Intent i = tapRow(a, 0);
        // Tapping a person opens their own account page with their uid.
        assertEquals(AccountActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("a", i.getStringExtra("USERUID"));
        // Followees: o follows d, listed as dN.
        a.findViewById(R.id.lyFolloweesSection).performClick();
        assertEquals(red, col(a, R.id.tvFolloweesCount));
        assertEquals(List.of("dN"), rows(a));
        assertEquals("d", tapRow(a, 0).getStringExtra("USERUID"));
        a.findViewById(R.id.lyAddedWordsSection).performClick();
        assertEquals(red, col(a, R.id.tvAddedWordsCount));
        assertEquals(List.of("so"), rows(a));
        assertEquals("so", tapRow(a, 0).getStringExtra("BAMBARA"));
    }

    // Own page: no button; liked words (state 1, one per slug) shown and listed.
    @Test
    public void ownPage() {
        String me = signUp("Awa", "awa@x.ml", 2).getUid();
        put("feelings", "f1", "author", me, "feeling_state", 1, "slugs", "so", "bambara", "so");
        put("feelings", "f2", "author", me, "feeling_state", 1, "slugs", "so", "bambara", "so");
        // The two likes of slug so count once and the -1 feeling on ji not at all, so the liked
        // count is 1.
        put("feelings", "f3", "author", me, "feeling_state", -1, "slugs", "ji", "bambara", "ji");
        var a = open(me, "Awa");
        // On one's own page the follow button is hidden and the liked-words section shown.
        assertEquals(View.GONE, a.findViewById(R.id.btnFollow).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.lyLikedWordsSection).getVisibility());
        assertEquals("1", text(a, R.id.tvLikedWordsCount));
        a.findViewById(R.id.lyLikedWordsSection).performClick();
        assertEquals(List.of("so"), rows(a));
        assertEquals("so", tapRow(a, 0).getStringExtra("BAMBARA"));
    }

    // Others' page: no liked words, label from stored state; signed out, tap asks login.
    @Test
    public void othersPageRules() {
        String me = signUp("Awa", "awa@x.ml", 2).getUid();
        follow("o", me, 1);
        var a = open("o", "Oumar");
        // On another user's page the liked section is hidden, and the button label comes from the
        // stored following_state.
        assertEquals(View.GONE, a.findViewById(R.id.lyLikedWordsSection).getVisibility());
        assertEquals("Abonné(e)", text(a, R.id.btnFollow));
        follow("p", me, -1);
        assertEquals("S'abonner", text(open("p", "Penda"), R.id.btnFollow));
        // Signed out, a follow tap only shows the login toast; followings still holds just the two
        // seeded records, so nothing was written.
        FirebaseAuth.getInstance().signOut();
        var s = open("o", "Oumar");
        s.findViewById(R.id.btnFollow).performClick();
        idle();
        assertEquals(s.getString(R.string.login_required_to_perform_action), ShadowToast.getTextOfLatestToast());
        assertEquals(2, all("followings").size());
    }
}
