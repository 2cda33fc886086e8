package ml.maliyiri.bambaradictionary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;

import java.util.HashMap;
import java.util.Map;

/** Shared test steps: an empty world before each test, the main looper, a signed-in user, data. */
final class TestSupport {

    private TestSupport() {
    }

    /** Empties the in-memory Firestore, the accounts, the functions record and the event logs. */
    static void reset() {
        // Each test starts from this empty state. Without it, documents and recorded calls from an
        // earlier test leak into counts such as FirebaseFunctions.calls.size().
        FirebaseFirestore.reset();
        FirebaseAuth.reset();
        FirebaseFunctions.reset();
        FirebaseAnalytics.reset();
        AppEventsLogger.reset();
    }

    /** Runs what is due on the main looper: task listeners, posted work. */
    static void idle() {
        // Task listeners and posted work run only when the looper is idled, so assertions made
        // before this see the state before the callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity as the system does (a null intent names only the activity), then idles. */
    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        // setup() runs create, start, postCreate, resume and makes the activity visible. The idle
        // then finishes loads posted during those steps before views are read.
        T a = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return a;
    }

    static FirebaseFirestore db() {
        return FirebaseFirestore.getInstance();
    }

    /** Creates an account as SignupActivity leaves it, and leaves it signed in. */
    static FirebaseUser signUp(String name, String email, int picture) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Creating the account also signs it in, so getCurrentUser below is the new user.
        auth.createUserWithEmailAndPassword(email, "secret123");
        FirebaseUser user = auth.getCurrentUser();
        // The photo URL carries the picture number: picture 3 gives ".../profilepicture3.png".
        user.updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name)
                .setPhotoUri(Uri.parse("https://assets.example/profilepicture" + picture + ".png")).build());
        idle();
        return user;
    }

    /** Creates an account with no display name or photo, as a bare email sign-up leaves it, signed in. */
    static FirebaseUser signUpBare(String email) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret123");
        idle();
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /** Stores a document under the given id; values come in key, value pairs. */
    static void put(String collection, String id, Object... keysAndValues) {
        Map<String, Object> data = new HashMap<>();
        // The values must alternate String key, value. An odd count throws
        // ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // set() replaces the whole document, so a second put with the same id drops any field it
        // does not repeat.
        db().collection(collection).document(id).set(data);
    }

    /** A stored document's fields, or null when it does not exist. */
    static Map<String, Object> doc(String collection, String id) {
        // getResult() is read without waiting; a Task that has not completed throws
        // IllegalStateException.
        return db().collection(collection).document(id).get().getResult().getData();
    }

    /** Takes the device off the network, as the connectivity manager reports it. */
    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the connectivity manager reports that no connection is
        // available.
        shadowOf(cm).setActiveNetworkInfo(null);
    }
}
