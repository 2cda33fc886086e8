package ml.maliyiri.bambaradictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

/**
 * Asks the user to rate the app in the store once it has been launched often enough, over enough
 * days. Answering "rate" or "never" stops the question for good; "later" only dismisses it.
 */
public class AppRater {

    public static final String PREFS_NAME = "apprater";
    public static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";
    public static final String KEY_LAUNCH_COUNT = "launch_count";
    public static final String KEY_DATE_FIRST_LAUNCH = "date_firstlaunch";
    public static final int DAYS_UNTIL_PROMPT = 3;
    public static final int LAUNCHES_UNTIL_PROMPT = 7;

    /** Counts this launch and asks for a rating when both thresholds are reached. */
    public static void app_launched(Context context, FirebaseUser user, FirebaseFirestore firestore) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        // Counted before the checks, so the launch that reaches the threshold also prompts. The
        // first launch stores now as the start date, and later launches keep it.
        long launches = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(KEY_DATE_FIRST_LAUNCH, now);
        prefs.edit().putLong(KEY_LAUNCH_COUNT, launches).putLong(KEY_DATE_FIRST_LAUNCH, firstLaunch).apply();
        // Both thresholds must hold: 7 launches and 3 days, which is 259,200,000 ms since the
        // first launch.
        if (launches < LAUNCHES_UNTIL_PROMPT || now - firstLaunch < DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000L) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_now, (dialog, which) -> {
                    // Saved before leaving for the store, so every later launch returns at once.
                    prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + context.getPackageName())));
                })
                .setNeutralButton(R.string.rate_app_later, null)
                .setNegativeButton(R.string.rate_app_never, (dialog, which) ->
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply())
                .show();
    }
}
