/*
 * Builds the settings screen. The activity inflates its layout into the drawer inherited from
 * BaseActivity, gets an analytics instance, and places a SettingsFragment into the R.id.settings
 * container. The fragment loads the preference hierarchy from XML, starts loading an interstitial
 * ad, and shows the signed-in Firebase user's name and email as preference summaries. It also
 * links the all, weekly and daily notification switches so that changing one updates the others.
 */
package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class SettingsActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.settings_activity, null, false);
        // Index 0 makes the inflated content the drawer's first child, so it is drawn beneath any
        // children the drawer already holds.
        mDrawer.addView(contentView, 0);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The transaction targets R.id.settings, which lives in the layout added above, so the
        // content view must be attached before this commit runs.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.settings, new SettingsFragment());
        transaction.commit();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Show the Up button in the action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        /**
         * These initializers run once, when the fragment object is constructed. A later sign-in or
         * sign-out is not reflected in the summaries until a new fragment is created.
         */
        public FirebaseAuth mAuth = FirebaseAuth.getInstance();
        public FirebaseUser mCurrentUser = mAuth.getCurrentUser();
        public SwitchPreferenceCompat mAllNotificationsPreference;
        public SwitchPreferenceCompat mWeeklyNotificationPreference;
        public SwitchPreferenceCompat mDailyNotificationPreference;
        public InterstitialAd mInterstitialAd;
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            // Google mobile ads
            Context context = getContext();
            String appId = getString(R.string.bottom_banner_settingspage_ad_unit_id);
            MobileAds.initialize(context, appId);

            // Loading is asynchronous, so isLoaded() stays false until the request completes.
            mInterstitialAd = new InterstitialAd(getContext());
            mInterstitialAd.setAdUnitId(getString(R.string.bottom_banner_settingspage_ad_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);

            EditTextPreference userDisplayNamePreference = findPreference("userdisplayname");
            if (userDisplayNamePreference != null) {
                // The summary provider is called each time the preference's summary is rendered.
                // The interstitial is therefore shown on the first render after loading finishes,
                // and on later renders while it still reports loaded.
                userDisplayNamePreference.setSummaryProvider((Preference.SummaryProvider<EditTextPreference>) preference -> {
                    String userDisplayName = getString(R.string.info_not_defined);
                    if (mCurrentUser != null) {
                        // With no user or an empty or unset value, the summary falls back
                        // to info_not_defined.
                        if (!TextUtils.isEmpty(mCurrentUser.getDisplayName()))
                            userDisplayName = mCurrentUser.getDisplayName();
                    }
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                    return userDisplayName;
                });
            }

            // Same fallback as the display name: with no user, or an empty email, the summary is
            // info_not_defined.
            EditTextPreference userEmailPreference = findPreference("useremail");
            if (userEmailPreference != null) {
                userEmailPreference.setSummaryProvider((Preference.SummaryProvider<EditTextPreference>) preference -> {
                    String userEmail = getString(R.string.info_not_defined);
                    if (mCurrentUser != null) {
                        if (!TextUtils.isEmpty(mCurrentUser.getEmail()))
                            userEmail = mCurrentUser.getEmail();
                    }

                    return userEmail;
                });
            }

            // These keys come from string resources and must match the keys declared in
            // root_preferences, or findPreference returns null.
            mAllNotificationsPreference = findPreference(getContext().getString(R.string.all_notifications_setting_key));
            mWeeklyNotificationPreference = findPreference(getContext().getString(R.string.weekly_notifications_setting_key));
            mDailyNotificationPreference = findPreference(getContext().getString(R.string.daily_notifications_setting_key));

            // If any of the three switches is missing, no listeners are attached and every switch
            // toggles independently.
            if(mAllNotificationsPreference!=null && mWeeklyNotificationPreference!=null && mDailyNotificationPreference!=null){
                mAllNotificationsPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                    boolean isAllNotificationsOn = (Boolean) newValue;
                    mAllNotificationsPreference.setChecked(isAllNotificationsOn);
                    // Turning everything off unchecks all three switches. Returning true lets the
                    // framework store false, which setChecked has already stored.
                    if (!isAllNotificationsOn){
                        mWeeklyNotificationPreference.setChecked(isAllNotificationsOn);
                        mDailyNotificationPreference.setChecked(isAllNotificationsOn);
                        return true;
                    }else{
                    // turning all notifications on switches weekly off and daily on
                        mWeeklyNotificationPreference.setChecked(!isAllNotificationsOn);
                        mDailyNotificationPreference.setChecked(isAllNotificationsOn);

                        // Returning false keeps the framework from applying newValue itself, since
                        // the setChecked calls above have already set every state. Example:
                        // switching all from off to on leaves all=true, weekly=false, daily=true.
                        return false;
                    }

                });

                // individual is toggled
                mWeeklyNotificationPreference.setOnPreferenceChangeListener((preference, newValue) -> {

                    // Weekly and daily are kept opposite: weekly on turns daily off, and weekly
                    // off turns daily on. The all-notifications switch is left unchanged.
                    boolean isIndividualOn = (Boolean) newValue;
                    mDailyNotificationPreference.setChecked(!isIndividualOn);
                    return true;

                });

                mDailyNotificationPreference.setOnPreferenceChangeListener((preference, newValue) -> {

                    // Mirrors the weekly listener: daily on turns weekly off, and daily off turns
                    // weekly on.
                    boolean isIndividualOn = (Boolean) newValue;
                    mWeeklyNotificationPreference.setChecked(!isIndividualOn);
                    return true;

                });
            }
        }
    }
}
