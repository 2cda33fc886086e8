/*
 * Robolectric tests cover sign-up, sign-in, logout and the navigation drawer that BaseActivity's
 * screens share. Each test types into the form fields, clicks with idle() so the auth and
 * Firestore tasks finish, then checks FirebaseAuth's current user, the users and devicetoken
 * documents and the activity started next. open() opens the drawer through the toolbar before the
 * drawer items are clicked. headerPictureNumber swaps in LoaderShadow for RequestBuilder.into, so
 * it can read the URL that Glide is asked to load into the header picture.
 */
package ml.maliyiri.bambaradictionary;

import static ml.maliyiri.bambaradictionary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;

import com.bumptech.glide.RequestBuilder;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AuthAndDrawerTest {

    @Before
    public void setUp() { reset(); }

    private static void open(BaseActivity a) {
        // Every ImageButton child of the toolbar is clicked, and the assert fails the test unless
        // the drawer ends up open at START.
        ViewGroup t = a.findViewById(R.id.toolbar);
        for (int i = 0; i < t.getChildCount(); i++) {
            if (t.getChildAt(i) instanceof ImageButton) t.getChildAt(i).performClick();
        }
        assertTrue(a.mDrawer.isDrawerOpen(Gravity.START));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling lets the asynchronous sign-up, sign-in and Firestore tasks started by the click
        // finish before the caller asserts.
        idle();
    }

    private static void type(Activity a, int id, String s) { ((EditText) a.findViewById(id)).setText(s); }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static void belowToolbar(Activity a, int id) {
        // These are window coordinates: if the toolbar sits at y 0 with height 56, the field's top
        // must be at 56 or lower; requiring a height above 0 stops an unmeasured toolbar from
        // passing trivially.
        int[] field = new int[2], bar = new int[2];
        a.findViewById(id).getLocationInWindow(field);
        View toolbar = a.findViewById(R.id.toolbar);
        toolbar.getLocationInWindow(bar);
        assertTrue(toolbar.getHeight() > 0 && field[1] >= bar[1] + toolbar.getHeight());
    }

    private static FirebaseUser user() { return FirebaseAuth.getInstance().getCurrentUser(); }

    private static Class<?> next(Activity a) throws Exception {
        // Robolectric returns and removes the next recorded intent; if no activity was started it
        // returns null, and this line then throws.
        return Class.forName(shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static String tokenUser() {
        // Exactly one devicetoken document must exist; logout expects its user_id to be emptied
        // rather than the document removed.
        List<DocumentSnapshot> d = db().collection("devicetoken").get().getResult().getDocuments();
        assertEquals(1, d.size());
        return d.get(0).getString("user_id");
    }

    // Signed out: drawer offers sign up/in only, no profile; sign up creates account, users doc, token link.
    @Test
    public void signUpCreatesAccount() throws Exception {
        SignupActivity a = start(SignupActivity.class, null);
        open(a);
        assertNotNull(a.findViewById(R.id.nav_signup));
        assertNotNull(a.findViewById(R.id.nav_signin));
        // When signed out, the account and logout entries are not in the view hierarchy, and the
        // header's name and picture are hidden.
        assertNull(a.findViewById(R.id.nav_account));
        assertNull(a.findViewById(R.id.nav_logout));
        assertEquals(View.GONE, a.findViewById(R.id.textUsername).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.profileImg).getVisibility());
        type(a, R.id.signup_name, "Awa");
        type(a, R.id.signup_email, "awa@x.ml");
        type(a, R.id.signup_password, "secret1");
        click(a, R.id.signup_button);
        FirebaseUser u = user();
        assertEquals("Awa", u.getDisplayName());
        Map<String, Object> d = db().collection("users").document(u.getUid()).get().getResult().getData();
        assertEquals(u.getUid(), d.get("user_id"));
        assertEquals(u.getPhotoUrl().toString(), d.get("photoURL"));
        // The assigned picture must be profilepicture1.png to profilepicture12.png; the regex
        // accepts 1 to 9 or 10 to 12.
        assertTrue(u.getPhotoUrl().toString().matches(".*/profilepicture([1-9]|1[0-2])\\.png"));
        assertEquals(u.getUid(), tokenUser());
        assertEquals(MainActivity.class, next(a));
    }

    // Sign in: a wrong password is refused with a message, the right one signs in and links the token.
    @Test
    public void signInRefusesWrongPassword() throws Exception {
        String uid = signUp("Awa", "awa@x.ml", 3).getUid();
        // The user is signed out after signUp so that the login screen starts with no current
        // user.
        FirebaseAuth.getInstance().signOut();
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.login_email, "awa@x.ml");
        type(a, R.id.login_password, "wrong12");
        click(a, R.id.login_button);
        assertEquals(a.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertNull(user());
        // A failed login starts no activity, so nothing is left waiting in the intent queue.
        assertNull(shadowOf(a).getNextStartedActivity());
        type(a, R.id.login_password, "secret123");
        click(a, R.id.login_button);
        assertEquals(uid, user().getUid());
        assertEquals(uid, tokenUser());
        assertEquals(MainActivity.class, next(a));
    }

    // Both forms start below the toolbar; a blank field is refused on both with
    // field_cant_be_blank, and nothing is created.
    @Test
    public void blankFieldsRefused() {
        LoginActivity l = start(LoginActivity.class, null);
        belowToolbar(l, R.id.login_email);
        type(l, R.id.login_email, "awa@x.ml");
        // The password is left blank here, while the sign-up form below leaves the name blank.
        click(l, R.id.login_button);
        assertEquals(l.getString(R.string.field_cant_be_blank), ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the sign-up assertion cannot pass on the login screen's toast.
        ShadowToast.reset();
        SignupActivity s = start(SignupActivity.class, null);
        belowToolbar(s, R.id.signup_name);
        type(s, R.id.signup_email, "awa@x.ml");
        type(s, R.id.signup_password, "secret1");
        click(s, R.id.signup_button);
        assertEquals(s.getString(R.string.field_cant_be_blank), ShadowToast.getTextOfLatestToast());
        assertNull(user());
        assertNull(shadowOf(s).getNextStartedActivity());
    }

    // Signed in: header shows name/email, menu has account/logout; logout signs out, clears token, goes home.
    @Test
    public void logout() throws Exception {
        signUp("Awa", "awa@x.ml", 3);
        FeedsActivity a = start(FeedsActivity.class, null);
        // The header is read before the drawer is opened, so it is filled in when the activity
        // starts.
        assertEquals("Awa", text(a.mDrawer, R.id.textUsername));
        assertEquals("awa@x.ml", text(a.mDrawer, R.id.textEmail));
        open(a);
        assertNull(a.findViewById(R.id.nav_signup));
        assertNull(a.findViewById(R.id.nav_signin));
        assertNotNull(a.findViewById(R.id.nav_account));
        click(a, R.id.nav_logout);
        assertNull(user());
        // After logout the token document stays, but its user_id is emptied.
        assertEquals("", tokenUser());
        assertEquals(MainActivity.class, next(a));
        assertFalse(a.mDrawer.isDrawerOpen(Gravity.START));
    }

    // Every drawer item opens its screen (account with the user's extras) and closes the drawer.
    @Test
    public void drawerItems() throws Exception {
        FirebaseUser u = signUp("Awa", "awa@x.ml", 3);
        FeedsActivity a = start(FeedsActivity.class, null);
        // ids and cs are parallel arrays: the k-th drawer item must start the k-th activity.
        // Account comes last, so i still holds its intent for the extras checks after the loop.
        int[] ids = {R.id.nav_home, R.id.nav_settings, R.id.nav_random_sentences, R.id.nav_top_sites,
                R.id.nav_pronunciation, R.id.nav_account};
        Class<?>[] cs = {MainActivity.class, SettingsActivity.class, RandomSentencesActivity.class,
                AlbumActivity.class, AboutActivity.class, AccountActivity.class};
        Intent i = null;
        for (int k = 0; k < ids.length; k++) {
            open(a);
            a.findViewById(ids[k]).performClick();
            i = shadowOf(a).getNextStartedActivity();
            assertEquals(cs[k].getName(), i.getComponent().getClassName());
            assertFalse(a.mDrawer.isDrawerOpen(Gravity.START));
        }
        assertEquals(u.getUid(), i.getStringExtra("USERUID"));
        assertEquals("Awa", i.getStringExtra("DISPLAYNAME"));
        assertEquals(u.getPhotoUrl().toString(), i.getStringExtra("PHOTOURL"));
    }

    // An account with no name or photo: the header falls back to a fixed name, the account entry opens its page.
    @Test
    public void accountWithoutNameOrPhoto() {
        FirebaseUser u = signUpBare("nop@x.ml");
        FeedsActivity a = start(FeedsActivity.class, null);
        // With no display name, the header shows this fixed text instead, while the email is still
        // shown.
        assertEquals("dictionary.example", text(a.mDrawer, R.id.textUsername));
        assertEquals("nop@x.ml", text(a.mDrawer, R.id.textEmail));
        open(a);
        a.findViewById(R.id.nav_account).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(u.getUid(), i.getStringExtra("USERUID"));
        // The missing photo is passed as an empty PHOTOURL extra, not as null.
        assertEquals("", i.getStringExtra("PHOTOURL"));
    }

    // Top sites lists each site with its description; pronunciation lists Bambara's letters.
    @Test
    public void topSitesAndPronunciation() {
        AlbumActivity a = start(AlbumActivity.class, null);
        ListView l = a.findViewById(R.id.album_list);
        // There is one row per PICTURES entry, and row 1 is checked against index 1 of both string
        // arrays, so PICTURES, site_names and site_descriptions must stay aligned by index.
        assertEquals(AlbumActivity.PICTURES.length, l.getAdapter().getCount());
        View r = l.getAdapter().getView(1, null, l);
        assertEquals(a.getResources().getStringArray(R.array.site_names)[1], text(r, R.id.site_name));
        assertEquals(a.getResources().getStringArray(R.array.site_descriptions)[1],
                text(r, R.id.site_description));
        assertNotNull(((ImageView) r.findViewById(R.id.site_image)).getDrawable());
        AboutActivity b = start(AboutActivity.class, null);
        ListView p = b.findViewById(R.id.about_list);
        assertEquals(b.getResources().getStringArray(R.array.bambara_letters).length, p.getAdapter().getCount());
        // The pronunciation list has one row per bambara_letters entry; item 2 is checked by its
        // text.
        assertEquals("c [tch]", p.getAdapter().getItem(2).toString());
    }

    @Implements(RequestBuilder.class)
    public static class LoaderShadow {
        static String url;
        /**
         * Robolectric injects the builder being shadowed, so into() can read the URL that was set
         * on it.
         */
        @RealObject RequestBuilder r;

        @Implementation
        protected void into(ImageView v) {
            url = r.url;
        }
    }

    // The header's picture number comes from profilepictureN.png: 12 gives 12, 7 gives 7.
    @Test
    @Config(shadows = LoaderShadow.class, instrumentedPackages = "com.bumptech.glide")
    public void headerPictureNumber() {
        signUp("Awa", "awa@x.ml", 12);
        start(FeedsActivity.class, null);
        assertTrue(LoaderShadow.url, LoaderShadow.url.endsWith("/profilepicture12.png"));
        // Signing out before the second sign-up makes the next header belong to the new account
        // with picture 7.
        FirebaseAuth.getInstance().signOut();
        signUp("Ali", "ali@x.ml", 7);
        start(FeedsActivity.class, null);
        assertTrue(LoaderShadow.url, LoaderShadow.url.endsWith("/profilepicture7.png"));
    }
}
