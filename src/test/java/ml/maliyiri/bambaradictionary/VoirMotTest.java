/*
 * Robolectric tests of the VoirMot word page. Each test resets the data, then seeds Firestore
 * collections with put: users, feelings_counter, feelings, comments and devicetoken. The page is
 * opened with word()'s extras and driven through tap and send, which click and then idle the main
 * looper so task listeners have run before the asserts. Checks cover shown texts, toasts, started
 * intents, stored documents and FirebaseFunctions.calls. A user's vote lives in feelings under the
 * id slug + ":" + uid.
 */
package ml.maliyiri.bambaradictionary;

import static ml.maliyiri.bambaradictionary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.functions.FirebaseFunctions;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VoirMotTest {
    /**
     * The slug used as the document id in feelings_counter and comments, and as the prefix of each
     * feelings id.
     */
    static final String W = "i-ni-ce";
    VoirMot a;

    @Before
    public void setUp() {
        reset();
    }

    static Intent word(String en) {
        // ADDED_BY holds "name + email"; the tests expect only the part before " + " ("Awa") to be
        // shown and passed on as DISPLAYNAME.
        return new Intent().putExtra("SLUGS", W).putExtra("AUTHOR_USER_ID", "au1").putExtra("BAMBARA", "i ni ce")
                .putExtra("FRANCAIS", "merci").putExtra("ENGLISH", en).putExtra("ADDED_BY", "Awa + awa@x.ml");
    }

    void open(String en) {
        a = start(VoirMot.class, word(en));
    }

    String txt(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void tap(int id) {
        // Idling after the click lets Firestore and toast work finish, so the texts and documents
        // read next reflect the tap.
        a.findViewById(id).performClick();
        idle();
    }

    void send(String s) {
        ((EditText) a.findViewById(R.id.txtNewComment)).setText(s);
        tap(R.id.btnSendNewComment);
    }

    static int count(String c) {
        return db().collection(c).get().getResult().getDocuments().size();
    }

    String s(int id) {
        return a.getString(id);
    }

    static Object sent(String k) {
        // Fails unless exactly one function call was recorded, then reads key k from that call's
        // data map.
        assertEquals(1, FirebaseFunctions.calls.size());
        return ((Map<?, ?>) FirebaseFunctions.calls.get(0).getValue()).get(k);
    }

    // Word display: texts, empty translation hidden, author tap opens the account with the users photoURL.
    @Test
    public void showsWordAndAuthorOpensAccount() {
        put("users", "au1", "user_id", "au1", "photoURL", "p7.png");
        // An empty English extra is expected to hide both the English header and its text.
        open("");
        assertEquals("i ni ce", txt(R.id.textbambara));
        assertEquals("merci", txt(R.id.textfrancais));
        assertEquals(View.GONE, a.findViewById(R.id.textEnglishHeader).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.textenglish).getVisibility());
        assertEquals("Awa", txt(R.id.textauthor));
        // The photo comes from the users document whose id matches AUTHOR_USER_ID ("au1"), so
        // PHOTOURL is "p7.png".
        tap(R.id.textauthor);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("p7.png", i.getStringExtra("PHOTOURL"));
        assertEquals("Awa", i.getStringExtra("DISPLAYNAME"));
        assertEquals("au1", i.getStringExtra("USERUID"));
    }

    // Voting: counts loaded, a new like is shown, written back, one feelings doc, LikeEvent, push to the author.
    @Test
    public void likeStoresCountsEventAndPush() {
        // Starting from up 2 and down 1, a like gives 3 both on screen and in storage.
        put("feelings_counter", W, "slugs", W, "upVotes", 2L, "downVotes", 1L);
        put("devicetoken", "d1", "user_id", "au1", "token", "tok1");
        String uid = signUp("Bakary", "bak@x.ml", 3).getUid();
        open("thank you");
        assertEquals("2", txt(R.id.likeCountText));
        assertEquals("1", txt(R.id.dislikeCountText));
        tap(R.id.likeButton);
        assertEquals("3", txt(R.id.likeCountText));
        assertEquals(s(R.string.liked), ShadowToast.getTextOfLatestToast());
        assertEquals(3L, doc("feelings_counter", W).get("upVotes"));
        // feeling_state is 1 for a like; the other tests use -1 for a dislike and 0 for no vote.
        assertEquals(1L, doc("feelings", W + ":" + uid).get("feeling_state"));
        Map<String, Object> e = db().collection("events").get().getResult().getDocuments().get(0).getData();
        assertEquals("LikeEvent", e.get("type"));
        assertEquals("au1", e.get("actee_user_id"));
        // The author's push token is found through the devicetoken document whose user_id is
        // "au1".
        assertEquals("tok1", sent("actee_token"));
        assertEquals("sendEventPushNotificationToUser", FirebaseFunctions.calls.get(0).getKey());
    }

    // Vote rules: the earlier dislike is loaded, like moves it across, like again removes it; stored upVotes equals the shown one at 0.
    @Test
    public void voteSwitchAndToggleKeepStoredCountsAsShown() {
        // Trace: stored up 0, down 2, and this user's earlier dislike (-1). A like moves the vote
        // across, giving up 1 and down 1. A second like removes it, giving up 0 and state 0. Both
        // taps leave a single feelings document and a single event.
        String uid = signUp("Bakary", "bak@x.ml", 3).getUid();
        put("feelings_counter", W, "slugs", W, "upVotes", 0L, "downVotes", 2L);
        put("feelings", W + ":" + uid, "feeling_id", W + ":" + uid, "feeling_state", -1L);
        open("thank you");
        tap(R.id.likeButton);
        assertEquals("1", txt(R.id.likeCountText));
        assertEquals("1", txt(R.id.dislikeCountText));
        assertEquals(1L, doc("feelings_counter", W).get("upVotes"));
        assertEquals(1L, doc("feelings_counter", W).get("downVotes"));
        assertEquals(1L, doc("feelings", W + ":" + uid).get("feeling_state"));
        tap(R.id.likeButton);
        assertEquals("0", txt(R.id.likeCountText));
        assertEquals(0L, doc("feelings_counter", W).get("upVotes"));
        assertEquals(0L, doc("feelings", W + ":" + uid).get("feeling_state"));
        assertEquals(1, count("feelings"));
        assertEquals(1, count("events"));
    }

    // Votes add to the stored counts, so a vote stored by someone else since the page loaded stays.
    @Test
    public void votesKeepOthersVotes() {
        put("feelings_counter", W, "slugs", W, "upVotes", 2L, "downVotes", 1L);
        signUp("Bakary", "bak@x.ml", 3);
        open("thank you");
        // The stored count changes to 5 after the page loaded 2. The like is then added to the
        // stored value (6, not 3), and the dislike moves the vote, giving up 5 and down 2.
        put("feelings_counter", W, "slugs", W, "upVotes", 5L, "downVotes", 1L);
        tap(R.id.likeButton);
        assertEquals(6L, doc("feelings_counter", W).get("upVotes"));
        tap(R.id.dislikeButton);
        assertEquals(5L, doc("feelings_counter", W).get("upVotes"));
        assertEquals(2L, doc("feelings_counter", W).get("downVotes"));
    }

    // An account with no photo likes and comments; its events carry an empty photo URL.
    @Test
    public void accountWithoutPhotoLikesAndComments() {
        // With no display name or photo, the comment's author_profile_img and every event's
        // actor_img_url are expected to be "" rather than missing.
        signUpBare("nop@x.ml");
        open("thank you");
        tap(R.id.likeButton);
        send("Merci");
        assertEquals("1", txt(R.id.likeCountText));
        assertEquals("", ((Map<?, ?>) ((List<?>) doc("comments", W).get("comments")).get(0)).get("author_profile_img"));
        for (DocumentSnapshot e : db().collection("events").get().getResult().getDocuments()) {
            assertEquals("", e.getString("actor_img_url"));
        }
        // One LikeEvent plus one CommentEvent.
        assertEquals(2, count("events"));
    }

    // Commenting: existing comments listed; a trimmed comment is stored, box cleared, listed, CommentEvent and push; tap opens its author.
    @Test
    public void commentIsStoredListedAndOpensAuthor() {
        // Comments for a word are one document holding a "comments" list of maps.
        put("comments", W, "comment_id", W, "comments", List.of(Map.of("author", "Awa + awa@x.ml",
                "author_profile_img", "a.png", "author_user_id", "au1", "comment", "Bon mot", "created_at", 1L)));
        put("devicetoken", "d1", "user_id", "au1", "token", "tok1");
        signUp("Bakary", "bak@x.ml", 3);
        open("thank you");
        ListView l = a.findViewById(R.id.comment_list);
        assertEquals(1, l.getAdapter().getCount());
        // The surrounding spaces are expected to be trimmed before the comment is stored and
        // listed.
        send("  Merci  ");
        assertEquals("", txt(R.id.txtNewComment));
        assertEquals(2, l.getAdapter().getCount());
        // The new comment is appended at position 1, after the existing one, showing the
        // commenter's display name and the text.
        View row = l.getAdapter().getView(1, null, l);
        assertEquals("Bakary", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Merci", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        assertEquals(2, ((List<?>) doc("comments", W).get("comments")).size());
        assertEquals("CommentEvent", db().collection("events").get().getResult().getDocuments().get(0).getString("type"));
        assertEquals("tok1", sent("actee_token"));
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("au1", i.getStringExtra("USERUID"));
        assertEquals("Awa", i.getStringExtra("DISPLAYNAME"));
    }

    // A destroyed word page stops listening for comments.
    @Test
    public void destroyedPageStopsListening() {
        // The controller is kept so the page can be destroyed; the idle lets the initial comment
        // listener attach first.
        ActivityController<VoirMot> c = Robolectric.buildActivity(VoirMot.class, word("thank you")).setup();
        idle();
        c.pause().stop().destroy();
        // This write comes after destroy, so an empty mSingleComments shows no snapshot reached
        // the page.
        put("comments", W, "comment_id", W, "comments", List.of(Map.of("author", "Awa + awa@x.ml", "comment", "Bon mot")));
        idle();
        assertTrue(c.get().mSingleComments.isEmpty());
    }

    // Sharing: a chooser with the word's URL and subject.
    @Test
    public void shareOpensChooserWithUrlAndSubject() {
        open("thank you");
        tap(R.id.fab_share_word);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, i.getAction());
        Intent x = i.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared URL is the site's voir-mot path followed by the slug.
        assertEquals("https://www.bambara-dict.example/voir-mot/" + W, x.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Bambara: i ni ce - Francais: merci - English: thank you", x.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // Refusals: an empty (blank) comment, and signed out a comment or a vote; nothing stored.
    @Test
    public void emptyAndSignedOutAreRefused() {
        open("thank you");
        // "   " counts as empty and is refused before the sign-in check, which is why the next
        // send gets the login toast.
        send("   ");
        assertEquals(s(R.string.no_empty_comments_allowed), ShadowToast.getTextOfLatestToast());
        send("Merci");
        assertEquals(s(R.string.login_required_to_perform_action), ShadowToast.getTextOfLatestToast());
        // Clearing the toasts means the assert below sees the vote's toast, not the comment's.
        ShadowToast.reset();
        tap(R.id.likeButton);
        assertEquals(s(R.string.login_required_to_perform_action), ShadowToast.getTextOfLatestToast());
        assertEquals("0", txt(R.id.likeCountText));
        assertNull(doc("comments", W));
        assertNull(doc("feelings_counter", W));
        assertEquals(0, count("events"));
    }

    // Offline: votes, comment and share show no_connection and change nothing.
    @Test
    public void offlineRefusesVotesCommentAndShare() {
        signUp("Bakary", "bak@x.ml", 3);
        goOffline();
        open("thank you");
        for (int id : new int[]{R.id.likeButton, R.id.dislikeButton, R.id.fab_share_word}) {
            // Reset before each tap, so each assert sees only that tap's toast.
            ShadowToast.reset();
            tap(id);
            assertEquals(s(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        send("Merci");
        assertEquals(s(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        // The comment box keeps its text here, whereas a stored comment clears it.
        assertEquals("Merci", txt(R.id.txtNewComment));
        assertEquals("0", txt(R.id.likeCountText));
        assertEquals("0", txt(R.id.dislikeCountText));
        // The share tap started no chooser.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(doc("comments", W));
        assertEquals(0, count("feelings"));
        assertNull(doc("feelings_counter", W));
    }
}
