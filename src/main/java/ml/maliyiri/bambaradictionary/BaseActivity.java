/*
 * Builds the shared screen frame that the app's other activities extend: toolbar with a scaled
 * logo, a navigation drawer whose items and profile header depend on whether a user is signed in,
 * floating buttons, and an options menu with an unread-notifications badge and a connectivity
 * icon. It also saves a new dictionary word to Firestore, records an "AddWordEvent" in the events
 * collection, then fans out push notifications to the signed-in user's followers through a
 * callable Cloud Function. onCreate must run before the menu and dialog code, because it sets the
 * Firestore, Auth and current-user fields they all read. The add-word dialog fills mAddWordEvent,
 * and NotifyAllFollowers later reads that same field when it sends each push.
 */
package ml.maliyiri.bambaradictionary;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.PreferenceManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableReference;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Subclasses inherit the whole layout, the drawer handling and the menu handling; the getClass()
 * checks below use the runtime subclass, so a menu entry does not relaunch the activity already on
 * screen.
 */
public class BaseActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    //Constants
    public static final String TAG = "BaseActivity";

    /**
     * Channel ID registered by createNotificationChannel; notifications posted to this channel on
     * API 26+ must use the same string.
     */
    public String CHANNEL_ID = "BambaraJulaManinka";
    /**
     * Language the new word is stored under, set by onRadioButtonClicked; it starts as "francais"
     * so a save with no radio button touched files the word as French.
     */
    public String mLanguageOfChoice = "francais";

    public ActionBarDrawerToggle mToggle;
    public FirebaseAuth mAuth;
    public FirebaseFunctions mFunctions;
    public FirebaseFirestore mFirestore;
    public FirebaseUser mCurrentUser;

    public SharedPreferences mSharedPreferences;

    public Menu mOptionsMenu;
    public Menu mNav_menu;
    /**
     * The badge views stay null until onCreateOptionsMenu inflates the badge layout, and
     * setUnreadNotificationsCount does nothing while mNotificationsCountTextView is null.
     */
    public TextView mNotificationsCountTextView;
    public ImageView mNotificationsImageView;
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Replaced on each successful save in showDialogToAddNewWord and read asynchronously by
     * NotifyAllFollowers, which overwrites its "actee_token" entry once per follower device.
     */
    public Map<String, Object> mAddWordEvent;
    public DrawerLayout mDrawer;
    public NavigationView mNavigationView;

    /**
     * Starts true, so the first updateConnectivityStatus call reports a change only when the
     * device turns out to be offline.
     */
    public boolean mIsConnected = true;
    public MenuItem mMenuConnectionStatusIndicator;
    public List<String> mFollowersIDs = new ArrayList<String>();
    public List<String> mFollowersTokens = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //No title bar
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_main);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        //initialise firebase auth
        mAuth = FirebaseAuth.getInstance();

        // Initialise Firestore
        mFirestore = FirebaseFirestore.getInstance();

        // A caller can pass WEREFIREBASESETTINGSSET=true to skip reapplying settings, since
        // Firestore refuses a settings change once the shared instance has already been used;
        // without the extra the flag stays false and the settings are applied.
        boolean hasLocalCache = false;
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            hasLocalCache = extras.getBoolean("WEREFIREBASESETTINGSSET");
        }
        if(!hasLocalCache){
            // Enable offline data persistent caching for Firestore
            FirebaseFirestoreSettings.Builder settings = new FirebaseFirestoreSettings.Builder();

            // Persistence plus an unlimited cache size keeps every document read so far on the
            // device, so queries here can still answer from the cache while offline.
            settings.setPersistenceEnabled(true);
            settings.setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED);
            FirebaseFirestoreSettings firestoreSettings = settings.build();

            mFirestore.setFirestoreSettings(firestoreSettings);
        }

        // Read once per onCreate; the drawer, the badge and the add-word dialog all use this
        // snapshot, and only the logout callback refreshes it.
        mCurrentUser = mAuth.getCurrentUser();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Called on every onCreate; on API 26+ recreating a channel with the same ID leaves the
        // existing one in place.
        createNotificationChannel();
        //Find the toolbar view inside the activity layout
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        //Sets the toolbar to act as the activity's app bar
        setSupportActionBar(toolbar);

        //Get a Bitmap from the Drawable used by ActionBar's logo
        Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
        // Scale it to 25 x 25
        BitmapDrawable scaledLogo = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, 25, 25, true));

        // Show menu icon
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Set menu icon using ActionBarDrawerToggle
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // The 25 x 25 scaled bitmap from above replaces the full-size launcher icon as the toolbar
        // logo.
        getSupportActionBar().setLogo(scaledLogo);

        //Navigation drawer menu
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Wiring the toggle to the toolbar puts the hamburger icon in it, and adding it as a
        // drawer listener lets the icon animate as the drawer opens and closes.
        mToggle = new ActionBarDrawerToggle(this, mDrawer,toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(mToggle);

        // Sync the toggle indicator with the drawer state
        mToggle.syncState();

        //Share Floating button
        FloatingActionButton fabButton = (FloatingActionButton) findViewById(R.id.fab_share_word);
        // The share button is hidden by default; only a screen that shows a word would have a
        // reason to reveal it.
        fabButton.hide();

        //Add New Word Floating button
        FloatingActionButton fabAddWordbButton = (FloatingActionButton) findViewById(R.id.fab_add_new_word);
        fabAddWordbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // showDialogToAddNewWord checks for a signed-in user itself, so the button is
                // always active and shows a login toast when nobody is signed in.
                showDialogToAddNewWord(view);
            }
        });

        //Add Words Activity Feed Floating button
        FloatingActionButton fabWordFeedsButton = (FloatingActionButton) findViewById(R.id.fab_view_activity_feed);
        fabWordFeedsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Get the name of the current active class
                String currentActiveClassName = BaseActivity.this.getClass().getName();
                // Comparing the runtime class name stops a second FeedsActivity from being stacked
                // on top of an open one.
                if(!currentActiveClassName.equals(FeedsActivity.class.getName())) {
                    Intent myIntent = new Intent(BaseActivity.this, FeedsActivity.class);
                    BaseActivity.this.startActivity(myIntent);
                }
            }
        });

        //Navigation drawer menu
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);

        mNav_menu = mNavigationView.getMenu();
        // Header index 0 is the single header layout holding the profile picture, name and email.
        View headerLayout = mNavigationView.getHeaderView(0);

        final ImageView profileImg = (ImageView) headerLayout.findViewById(R.id.profileImg);
        final CardView profileImgCardView = (CardView) headerLayout.findViewById(R.id.profileImgCardView);
        final TextView textUsername = (TextView) headerLayout.findViewById(R.id.textUsername);
        final TextView textEmail = (TextView) headerLayout.findViewById(R.id.textEmail);

        // Signed out: hide logout and account and collapse the whole profile header, leaving
        // signup and signin visible.
        if(mCurrentUser == null){
            mNav_menu.findItem(R.id.nav_logout).setVisible(false);
            mNav_menu.findItem(R.id.nav_account).setVisible(false);

            profileImg.setVisibility(View.GONE);
            profileImgCardView.setVisibility(View.GONE);
            textUsername.setVisibility(View.GONE);
            textEmail.setVisibility(View.GONE);
        }else{
            // Signed in: hide signup and signin; logout, account and the profile header stay as
            // inflated.
            mNav_menu.findItem(R.id.nav_signup).setVisible(false);
            mNav_menu.findItem(R.id.nav_signin).setVisible(false);

            //To get image name: Save all images with the same prefix and they ony differ in the numeric suffix
            //Reading the From the URL and preloading them is a system resource consuming operation
            int profileImgResourceId = 1;
            // A missing photo URL becomes "" and the picture number stays 1; for
            // ".../profilepicture12.png" the parse below skips the slash plus the 14 letters of
            // "profilepicture" (hence +15) to get "12.png", sees a digit at index 1 and keeps 2
            // characters, giving 12, while ".../profilepicture7.png" gives "7.png", a '.' at index
            // 1, so 1 character and the number 7.
            String photoUrl = mCurrentUser.getPhotoUrl() != null?mCurrentUser.getPhotoUrl().toString():"";
            //if there is profile image set , get image number from file name
            if(photoUrl != null && photoUrl.contains("profilepicture")){
                //e.g "12.png"
                String profileImgFile = photoUrl.substring(photoUrl.lastIndexOf("/") + 15);
                //e.g "12"
                String afterFirstNumericChar = profileImgFile.substring(0,(Character.isDigit(profileImgFile.charAt(1))?2:1));
                //extract number as string and convert to integer
                profileImgResourceId = Integer.parseInt(afterFirstNumericChar);
            }

            //"profilepicture%d.png"
            String profileImgUrl = String.format(
                    Locale.getDefault(),
                    "https://assets.example/profilepicture%d.png",
                    profileImgResourceId);

            // The picture is always loaded from the rebuilt numbered URL, not from the user's
            // stored URL, and center-cropped into the header image.
            RequestBuilder profileImageRequestBuilder = Glide.with(profileImg.getContext()).load(profileImgUrl).centerCrop();
            profileImageRequestBuilder.into(profileImg);

            // Falls back to a fixed label when the display name is empty or not set.
            String username = !TextUtils.isEmpty(mCurrentUser.getDisplayName()) ? mCurrentUser.getDisplayName() : "dictionary.example";
            // The email is shown as stored on the account, with no fallback label like the one
            // used for the name.
            String email = mCurrentUser.getEmail();

            textUsername.setText(username);
            textEmail.setText(email);
        }
    }

    /**
     * Runs after onCreate, so mFirestore and mCurrentUser are already set when the badge query
     * below starts.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Inflate the menu;this adds items to the action bar if it present
        getMenuInflater().inflate(R.menu.main, menu);
        mOptionsMenu = menu;

        if(mOptionsMenu != null){
            final MenuItem menuToDisplayUnreadNotificationsCount = mOptionsMenu.findItem(R.id.menu_notifications);
            // Replacing the notifications item with a custom action view means a tap on the badge
            // image, not the menu item's own selection, opens NotificationsActivity.
            menuToDisplayUnreadNotificationsCount.setActionView(R.layout.badge_layout);
            RelativeLayout actionCounterRelLayout = (RelativeLayout) menuToDisplayUnreadNotificationsCount.getActionView();
            mNotificationsCountTextView  = (TextView) actionCounterRelLayout.findViewById(R.id.actionbar_notifcation_textview);
            mNotificationsImageView  = (ImageView) actionCounterRelLayout.findViewById(R.id.actionbar_notifcation_imageview);

            mNotificationsImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(BaseActivity.this, NotificationsActivity.class);
                    BaseActivity.this.startActivity(myIntent);
                }
            });

            // Must come after the two badge views are assigned, because
            // setUnreadNotificationsCount returns without work while the count view is null.
            setUnreadNotificationsCount();

            mMenuConnectionStatusIndicator = mOptionsMenu.findItem(R.id.menu_connection_status_indicator);
            mMenuConnectionStatusIndicator.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem clickedMenuItem) {
                    // Connectivity is checked again at tap time so the dialog message matches the
                    // current state rather than the state when the menu was built.
                    BaseActivity.this.updateConnectivityStatus();
                    String title = BaseActivity.this.getBaseContext().getString(R.string.connectivity_status_title);
                    String message = BaseActivity.this.mIsConnected ?
                            BaseActivity.this.getBaseContext().getString(R.string.you_are_connected_to_internet) :
                            BaseActivity.this.getBaseContext().getString(R.string.you_are_not_connected_to_internet);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(BaseActivity.this);
                    alertDialog.setTitle(title);
                    alertDialog.setMessage(message);

                    alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    alertDialog.show();
                    return true;
                }
            });

            // Sets the initial wifi or wifi-off icon now that the indicator field is non-null;
            // before this point updateConnectivityStatus leaves the icon alone.
            updateConnectivityStatus();
        }

        return true;
    }

    /**
     * Calls the "sendEventPushNotificationToUser" callable with the event map and maps its reply
     * to a String; the continuation also runs when the call fails, and getResult then rethrows, so
     * the returned task fails with the call's exception.
     */
    public Task<String> sendEventPushNotificationToUser(Map<String, Object> pushNotificationEventData){
        // Get a reference to the callable function.
        mFunctions = FirebaseFunctions.getInstance();
        HttpsCallableReference callable = mFunctions.getHttpsCallable("sendEventPushNotificationToUser");
        return callable
                .call(pushNotificationEventData)
                .continueWith(new Continuation<HttpsCallableResult, String>() {
                    @Override
                    public String then(Task<HttpsCallableResult> task) throws Exception {
                        // The callable function returns a String result.
                        String result = (String) task.getResult().getData();
                        // The cast assumes the function replies with a string; any other reply
                        // type makes the returned task fail with a ClassCastException.
                        return result;
                    }
                });
    }

    /**
     * Three-step fan-out with nested async queries: active followings of the current user, then
     * each follower's device token documents, then one push per token built from mAddWordEvent; it
     * is started only from the event-write success listener, after mAddWordEvent has been filled.
     */
    private void NotifyAllFollowers(){
        //Reference the Collection
        mFollowersTokens.clear();
        // Finds active followers (following_state 1) of the current user; needs a signed-in user,
        // else getUid() on null throws.
        Task<QuerySnapshot> followingsQuerySnapshot = mFirestore.collection("followings")
                .whereEqualTo("followee_id", mCurrentUser.getUid())
                .whereEqualTo("following_state", 1)
                .get();

        // If the followings query fails, nothing is sent and only a warning is logged; an empty
        // result simply sends no pushes.
        followingsQuerySnapshot.addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (DocumentSnapshot document : task.getResult().getDocuments()) {
                        // The following document is mapped onto User so its follower_id can select
                        // that follower's device tokens; a follower with several devices receives
                        // one push per token.
                        User user = document.toObject(User.class).withId(document.getId());

                        //Get Follower device tokens
                        mFirestore.collection("devicetoken")
                                .whereEqualTo("user_id", user.follower_id)
                                .get()
                                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                    @Override
                                    public void onComplete(Task<QuerySnapshot> task) {
                                        // A failed token query for one follower is ignored
                                        // silently and does not stop the pushes to other
                                        // followers.
                                        if (task.isSuccessful()) {
                                            for (QueryDocumentSnapshot document : task.getResult()) {
                                                String token = document.getString("token");
                                                // Swaps the token in the shared event map, then sends
                                                // a copy: the call reads its data later, so each push
                                                // keeps its own token.
                                                mAddWordEvent.put("actee_token", token);

                                                //Send Push Notification to online followers
                                                BaseActivity.this.sendEventPushNotificationToUser(new HashMap<>(mAddWordEvent))
                                                        .addOnCompleteListener(new OnCompleteListener<String>() {
                                                            @Override
                                                            public void onComplete(Task<String> task) {
                                                                if (!task.isSuccessful()) {
                                                                    Exception e = task.getException();
                                                                    if (e instanceof FirebaseFunctionsException) {
                                                                        FirebaseFunctionsException.Code code = ((FirebaseFunctionsException) e).getCode();
                                                                        Object details = ((FirebaseFunctionsException) e).getDetails();
                                                                    }
                                                                }
                                                            }
                                                        });
                                            }
                                        }
                                    }
                                });
                    }

                    for (String tokenStr : mFollowersIDs) {
                    }

                } else {
                    // Logs the failure of the outer followings query only.
                    Log.w(TAG, "Error getting documents.", task.getException());
                }
            }
        });
    }

    /**
     * Builds a default request and starts the load on the given banner view; the view must already
     * carry its ad unit and size from its layout or code.
     */
    public void LoadAdFromAdView(AdView nativeAdView){
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        nativeAdView.loadAd(adRequest);
    }

    /**
     * Channels exist only on API 26 and later, so older devices skip this and post notifications
     * without one.
     */
    public void createNotificationChannel(){
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.channel_name);
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // IMPORTANCE_DEFAULT makes sound but no heads-up pop-up; per the existing note, this
            // cannot be raised later from code for the same ID.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
    //Toast will always appear at the top center of screen
    public void displayToast(String message){
        // Gravity TOP with zero offsets pins the toast to the top edge, horizontally centred.
        Toast toast = Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.show();
    }

    /**
     * Each branch opens a screen only when it is not already the current one, then the drawer is
     * closed and true is returned, so every click counts as handled, including unknown IDs.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Intent myIntent;
        // The runtime subclass name is what the branches compare against, so for example choosing
        // Home from MainActivity does nothing but close the drawer.
        String currentActiveClassName = getClass().getName();
        if (id == R.id.nav_home) {
            if(!currentActiveClassName.equals(MainActivity.class.getName())) {
                myIntent = new Intent(BaseActivity.this, MainActivity.class);
                BaseActivity.this.startActivity(myIntent);
            }

        } else if (id == R.id.nav_signup) {
            if(!currentActiveClassName.equals(SignupActivity.class.getName())) {
                // Signup and signin also need mCurrentUser to be null; the drawer hides them for
                // signed-in users, so this guards the case where they are reached anyway.
                if (mCurrentUser == null) {
                    myIntent = new Intent(BaseActivity.this, SignupActivity.class);
                    BaseActivity.this.startActivity(myIntent);
                }
            }
        } else if (id == R.id.nav_signin) {
            if(!currentActiveClassName.equals(LoginActivity.class.getName()) ) {
                if(mCurrentUser == null){
                    myIntent = new Intent(BaseActivity.this, LoginActivity.class);
                    BaseActivity.this.startActivity(myIntent);
                }
            }
        }else if (id == R.id.nav_logout) {
            //logout user
            if(mCurrentUser != null) {
                // Sign-out happens at once; the token update below is async, and MainActivity is
                // started straight after without waiting for it.
                mAuth.signOut();

                // Instance ID token to device token document
                // Converted to a HashMap and Set on Firestore
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "getInstanceId failed", task.getException());
                            return;
                        }

                        // The user is read again inside the callback so the token is re-registered
                        // as anonymous only when the sign-out actually left no user.
                        mAuth = FirebaseAuth.getInstance();
                        mCurrentUser = mAuth.getCurrentUser();
                        //After logout has completed update token to the Cloud Firestore (no-user)
                        if (mCurrentUser == null) {
                            // Get new Instance ID token
                            InstanceIdResult instanceIdResult = task.getResult();
                            // A failed instance ID task already returned above; a null result or
                            // an empty token writes nothing.
                            if (instanceIdResult != null) {
                                String deviceToken = instanceIdResult.getToken();
                                // Stores the token with an empty user_id, keyed by the token
                                // itself so each device has one document, merged into it.
                                if (!deviceToken.isEmpty()) {
                                    // Get the current time in milliseconds in UTC...
                                    long utcMillis = System.currentTimeMillis();
                                    //Create data as Map
                                    Map<String, Object> docData = new HashMap<>();
                                    docData.put("token", deviceToken);
                                    docData.put("user_id", "");
                                    // The document ID is the token itself and merge keeps other
                                    // fields, so repeated logouts on one device update a single
                                    // document instead of adding new ones.
                                    docData.put("timestamp", utcMillis);

                                    // Add it to a collection
                                    mFirestore.collection("devicetoken")
                                            .document(deviceToken)
                                            .set(docData, SetOptions.merge());
                                }
                            }
                        }
                    }
                });

                // Starting MainActivity after logout lets its onCreate rebuild the drawer in
                // signed-out form.
                myIntent = new Intent(BaseActivity.this, MainActivity.class);
                BaseActivity.this.startActivity(myIntent);
            }
        }
        else if (id == R.id.nav_top_sites) {
            if(!currentActiveClassName.equals(AlbumActivity.class.getName())) {
                myIntent = new Intent(BaseActivity.this, AlbumActivity.class);
                BaseActivity.this.startActivity(myIntent);
            }

        } else if (id == R.id.nav_settings) {
            // Settings and account are started without the current-class check, so choosing them
            // from their own screen opens another instance.
            myIntent = new Intent(BaseActivity.this, SettingsActivity.class);
            BaseActivity.this.startActivity(myIntent);

        } else if (id == R.id.nav_account) {
            myIntent = new Intent(BaseActivity.this, AccountActivity.class);
            Bundle b = new Bundle();
            // Reached only through the account entry, which is visible only for a signed-in user.
            b.putString("PHOTOURL", Objects.toString(mCurrentUser.getPhotoUrl(), ""));
            // Display name and UID are passed as-is; a missing photo URL was already turned into
            // "" on the line above.
            b.putString("DISPLAYNAME", mCurrentUser.getDisplayName());
            b.putString("USERUID", mCurrentUser.getUid());
            myIntent.putExtras(b);
            startActivity(myIntent);
        } else if (id == R.id.nav_random_sentences) {
            if(!currentActiveClassName.equals(RandomSentencesActivity.class.getName())) {
                myIntent = new Intent(BaseActivity.this, RandomSentencesActivity.class);
                startActivity(myIntent);
            }

        } else if (id == R.id.nav_pronunciation) {
            if(!currentActiveClassName.equals(AboutActivity.class.getName())) {
                myIntent = new Intent(this, AboutActivity.class);
                startActivity(myIntent);
            }
        }

        // The drawer is looked up again rather than using the field; both refer to the same
        // R.id.drawer_layout view.
        mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Each item sets a target or clears shouldOpenExternalLink; the link, if any, is opened first
     * and the item is then still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Uri webpage = null;
        boolean shouldOpenExternalLink = true;

        // "follow_us" returns at once so no link is opened; its sub-items arrive here as separate
        // selections.
        if( item.getItemId() == R.id.follow_us){
            return true;
        }
        else if( item.getItemId()==R.id.privacy_policy){
            // Privacy policy opens in-app: WebviewActivity receives the localized policy name
            // under "SITENAME" instead of an external browser intent.
            shouldOpenExternalLink = false;
            Intent myIntent = new Intent(getBaseContext(), WebviewActivity.class);
            Bundle b = new Bundle();
            b.putString("SITENAME", getBaseContext().getString(R.string.privacy_policy));
            myIntent.putExtras(b);
            BaseActivity.this.startActivity(myIntent);
        }
        else if( item.getItemId() == R.id.menu_follow_facebook) {
            webpage = Uri.parse(getResources().getString(R.string.maliyiri_fb_link));
        }
        else if( item.getItemId() == R.id.menu_follow_twitter) {
            webpage = Uri.parse(getResources().getString(R.string.maliyiri_twit_link));
        }
        else if( item.getItemId() == R.id.menu_follow_instagram) {
            webpage = Uri.parse(getResources().getString(R.string.maliyiri_insta_link));
        }
        else if( item.getItemId() == R.id.menu_follow_snapchat) {
            webpage = Uri.parse(getResources().getString(R.string.maliyiri_snap_link));
        }
        else {
            //Other items are handled by the superclass
            shouldOpenExternalLink = false;
        }

        // Only the four social items reach here with a non-null Uri; for example the Twitter item
        // parses the maliyiri_twit_link string and hands it to any app that handles ACTION_VIEW.
        if (shouldOpenExternalLink) {
            //start a new activity with Intent to open a webpage
            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(intent);
        }

        // The superclass result is returned even after a link or the privacy screen was opened, so
        // the return value for these items comes from AppCompatActivity, not from this method.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a click that leaves a button checked changes the language; clicks from views with other
     * IDs leave mLanguageOfChoice untouched.
     */
    public  void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch(view.getId()) {
            case R.id.language_choice_en:
                if (checked)
                    mLanguageOfChoice = "english";
                break;

            case R.id.language_choice_fr:
                if (checked)
                    mLanguageOfChoice = "francais";
                break;
        }
    }
    /**
     * Async badge refresh: counts unread events addressed to the current user and shows the number
     * only when it is above zero.
     */
    public void setUnreadNotificationsCount(){
        //Update notification count (only for the Base Activity - (lower part of the Activity Hierarchy)
        if(mNotificationsCountTextView != null){
            // Both views are hidden first so a signed-out user, or a count of zero, ends with no
            // badge at all.
            mNotificationsImageView.setVisibility(View.GONE);
            mNotificationsCountTextView.setVisibility(View.GONE);

            // A signed-in user always sees the bell image, even before the query returns or when
            // it fails.
            if(mCurrentUser != null){
                mNotificationsImageView.setVisibility(View.VISIBLE);
                //Reference the Collection
                Task<QuerySnapshot> unreadNotificationsQuerySnapshot = mFirestore.collection("events")
                        .whereEqualTo("actee_user_id", mCurrentUser.getUid())
                        .whereEqualTo("is_seen", false)
                        .get();

                // The listener may fire after the activity has changed, and it writes to the same
                // view fields captured at call time.
                unreadNotificationsQuerySnapshot.addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            int documentCount = 0;
                            for (DocumentSnapshot document : task.getResult()) {
                                documentCount++;

                            }

                            //Update the View
                            if(documentCount > 0){
                                // For example, 3 unread events show "3"; with 0 the count view
                                // stays hidden from the reset above.
                                mNotificationsCountTextView.setText(String.valueOf(documentCount));
                                mNotificationsCountTextView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Log.w(TAG, "Error getting documents.", task.getException());
                        }
                    }
                });
            }
        }
    }

    /**
     * Signed-in users get a two-field dialog; Save validates and writes a "words" document and an
     * "events" document, and Cancel only closes the dialog.
     */
    public void showDialogToAddNewWord(final View currentView) {
        if(mCurrentUser != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View subView = inflater.inflate(R.layout.nouveau_mot, null);

            final EditText word = (EditText) subView.findViewById(R.id.word_input);
            final EditText bambara = (EditText) subView.findViewById(R.id.bambara_input);
            final Context context = getApplicationContext();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(context.getString(R.string.add_new_word_popup_title)).setView(subView)
                    .setPositiveButton(context.getString(R.string.save), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                String englishStr;
                                // The first field is read as French here and moved to the English
                                // slot below if English is the chosen language.
                                String frenchStr = word.getText().toString();
                                String bambaraStr = bambara.getText().toString();

                                // All three values must be non-empty; mLanguageOfChoice can only
                                // become "" if a caller assigns it, since the radio handler sets
                                // it only to "english" or "francais".
                                if (!frenchStr.equals("") && !bambaraStr.equals("") && !mLanguageOfChoice.equals("")) {
                                    // Get the current time in milliseconds in UTC...
                                    long utcMillis = new Date().getTime();
                                    // The slug is built from the inputs in their entered order
                                    // before the language swap; for example "eau" and "ji" give
                                    // "eau-ji", and slugify turns that into "eau-ji".
                                    String combinedString = frenchStr + "-" + bambaraStr;

                                    //Set slug to this word (CombinedAdapter does filtering against slugs as well)
                                    String slugified = slugify(combinedString);

                                    // Keep the word only under the chosen language
                                    if (mLanguageOfChoice == "francais") {
                                        // French keeps the input in frenchStr and leaves English
                                        // empty; English moves the input to englishStr and empties
                                        // frenchStr; any other value clears both.
                                        englishStr = "";
                                    } else if (mLanguageOfChoice == "english") {
                                        englishStr = frenchStr;
                                        frenchStr = "";
                                    } else {
                                        // Unknown language: keep the word under neither language
                                        englishStr = "";
                                        frenchStr = "";
                                    }

                                    // Add a new document with a generated ID
                                    Map<String, Object> docData = new HashMap<>();
                                    // The slug lets the adapter match on accent-free forms, and
                                    // the same key set is repeated in the event map below.
                                    docData.put("slugs", slugified);
                                    docData.put("author_user_id", mCurrentUser.getUid());
                                    docData.put("author_profile_img", Objects.toString(mCurrentUser.getPhotoUrl(), ""));
                                    docData.put("bambara", bambaraStr);
                                    docData.put("francais", frenchStr);
                                    docData.put("english", englishStr);
                                    docData.put("added_by", mCurrentUser.getDisplayName());
                                    docData.put("added_on", utcMillis);
                                    // New words are stored unapproved; the display name may be
                                    // null for accounts that have none, and it is stored as given.
                                    docData.put("is_approved", false);

                                    // Add a new document with a generated ID
                                    Task<DocumentReference> addWordTask = mFirestore.collection("words")
                                            .add(docData);

                                    // The word write and the event write are started
                                    // independently, so an event and follower pushes can go out
                                    // even when the word write fails.
                                    addWordTask.addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                        @Override
                                        public void onSuccess(DocumentReference documentReference) {
                                            displayToast(context.getString(R.string.word_added_to_dictionary));
                                            Log.d(TAG, "Newword added with ID: " + documentReference.getId());
                                        }
                                    });
                                    OnFailureListener addWordFailure = new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            Log.w(TAG, "Error adding document", e);
                                        }
                                    };
                                    addWordTask.addOnFailureListener(addWordFailure);

                                    // A fresh map is built per save; actee fields are blank
                                    // because the event is addressed to nobody yet, and
                                    // NotifyAllFollowers fills "actee_token" for each push.
                                    mAddWordEvent = new HashMap<>();
                                    mAddWordEvent.put("actor_user_id", mCurrentUser.getUid());
                                    mAddWordEvent.put("actor_displayName", mCurrentUser.getDisplayName());
                                    mAddWordEvent.put("actor_img_url", Objects.toString(mCurrentUser.getPhotoUrl(), ""));
                                    mAddWordEvent.put("actee_user_id", "");
                                    mAddWordEvent.put("actee_displayName", "");
                                    mAddWordEvent.put("actee_img_url","");
                                    mAddWordEvent.put("slugs", slugified);
                                    mAddWordEvent.put("bambara", bambaraStr);
                                    mAddWordEvent.put("francais", frenchStr);
                                    mAddWordEvent.put("english", englishStr);
                                    mAddWordEvent.put("created_at", utcMillis);
                                    mAddWordEvent.put("type", "AddWordEvent");
                                    mAddWordEvent.put("is_seen", false);

                                    // Create a new document in Event collection
                                    Task<DocumentReference> sendEventTask = mFirestore.collection("events")
                                            .add(mAddWordEvent);

                                    // Followers are notified only after the event document is
                                    // stored, which also guarantees mAddWordEvent is set by then.
                                    sendEventTask.addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                        @Override
                                        public void onSuccess(DocumentReference documentReference) {
                                            Log.d(TAG, "new event sent with ID: " + documentReference.getId());
                                            // Runs on the main thread from the success listener,
                                            // so the nested queries it starts don't block the
                                            // dialog.
                                            NotifyAllFollowers();
                                        }
                                    });
                                    OnFailureListener eventFailureListener = new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            Log.w(TAG, "Error sending add word event", e);

                                        }
                                    };
                                    sendEventTask.addOnFailureListener(eventFailureListener);

                                } else {
                                    // A blank field reopens a new, empty dialog, so the values
                                    // already typed are lost, and the toast explains why.
                                    showDialogToAddNewWord(currentView);
                                    displayToast(context.getString(R.string.field_cant_be_blank));
                                }

                            }
                        }
                    )
                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });
            // builder.show creates and shows the dialog in one step; the dialog dismisses itself
            // after either button.
            builder.show();
        }else{
            displayToast(getBaseContext().getString(R.string.login_required_to_perform_action));
        }

    }

    /**
     * Worked example: "Ça va" becomes "Ça-va", NFD splits Ç into C plus a combining cedilla, the
     * whitelist removes the cedilla, and lowercasing gives "ca-va".
     */
    public String slugify(String term) {
        // Split on space(\\s) and replace with dashes(-)
        Pattern pattern = Pattern.compile("[\\s]");
        Matcher matcher = pattern.matcher(term);
        // Every single whitespace character becomes one dash, so two spaces in a row give "--".
        String result = matcher.replaceAll("-");

        // Remove all not whitelisted characters (word characters and dashes)
        String nonWhiteListRegex = "[^\\w-]";
        pattern = Pattern.compile(nonWhiteListRegex);
        // Normalizing after the dash step and before filtering lets accented Latin letters keep
        // their base letter; letters with no decomposition outside ASCII, such as ɛ, are removed
        // entirely because Java's \w covers only [a-zA-Z_0-9].
        result = Normalizer.normalize(result, Normalizer.Form.NFD);
        matcher = pattern.matcher(result);

        String charsNotInWhiteList = "";
        // An empty replacement deletes each non-whitelisted character, so an input made only of
        // such characters produces an empty slug.
        result = matcher.replaceAll(charsNotInWhiteList);
        //Return slug in lower case
        return result.toLowerCase();
    }

    /**
     * Refreshes mIsConnected and the toolbar icon and reports whether the state flipped; before
     * the menu exists it returns false and changes nothing.
     */
    public boolean updateConnectivityStatus(){
        boolean hasStatusChanged = false;
        if(mMenuConnectionStatusIndicator != null) {
            //Get connectivity manager and retrieve active network information
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            //Get the current connectivity status of the device against the one initregistered
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // The change is computed before mIsConnected is overwritten; for example, from the
            // initial true with no active network, false != true gives a change of true.
            hasStatusChanged = ((activeNetwork != null && activeNetwork.isConnected()) != mIsConnected);
            mIsConnected = (activeNetwork != null && activeNetwork.isConnected());

            //update icon based on connectivity status
            Drawable titleIcon;
            if (!mIsConnected) {//Show you are disconnected from the network (wifi offline icon)
                titleIcon = getResources().getDrawable(R.drawable.round_wifi_off_white_24);
            } else {// show you are connected to the network (wifi icon)
                titleIcon = getResources().getDrawable(R.drawable.round_wifi_white_24);
            }
            // The icon is set on every call, even when the status has not changed.
            mMenuConnectionStatusIndicator.setIcon(titleIcon);
        }

        // Callers use this only as a change flag; the current state itself is read from
        // mIsConnected.
        return hasStatusChanged;
    }
}
