/*
 * Seeds a word whose word_id is today's index, plus a like counter for its slug, so the launch
 * screen has content to show. The launcher class comes from the package manager's launch intent
 * rather than a hard-coded name, and it is started with that same intent. The texts are printed
 * depth-first only after setup and a main-looper idle, and the decor view is then drawn into a
 * bitmap at its measured size.
 */
package ml.maliyiri.bambaradictionary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: `mvn test -Dtest=Start`. Launches the manifest's
 * launcher activity as a device would, lets the main looper run, prints the texts on the screen
 * and saves its picture as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Puts today's word of the day into the Firestore stand-in (its id is day then month).
        java.util.Calendar today = java.util.Calendar.getInstance();
        // MONTH is zero-based, hence the +1. Day and month are joined without padding, so 5 March
        // gives "5" + "3" = "53".
        String wordId = "" + today.get(java.util.Calendar.DAY_OF_MONTH) + (today.get(java.util.Calendar.MONTH) + 1);
        TestSupport.put("words", "w1", "word_id", wordId, "slugs", "bonjour-i-ni-ce", "bambara", "i ni ce",
                "francais", "bonjour", "english", "hello");
        TestSupport.put("feelings_counter", "bonjour-i-ni-ce", "slugs", "bonjour-i-ni-ce", "upVotes", 3);
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // If the package has no launcher activity, getLaunchIntentForPackage returns null and this
        // throws a NullPointerException. asSubclass throws a ClassCastException if the named class
        // is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = TestSupport.start(launcher, launch);

        View screen = activity.getWindow().getDecorView();
        print(screen);
        // Uses the decor view's laid-out size; createBitmap throws IllegalArgumentException if
        // either side is 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target folder must
        // already exist or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }

    /**
     * Pre-order walk: a view that is not VISIBLE hides its whole subtree. A TextView with empty
     * text falls back to its hint, and is skipped only when that hint is null.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                System.out.println(view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
