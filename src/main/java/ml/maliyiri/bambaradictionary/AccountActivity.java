/*
 * Shows one user's profile: picture, name, follower and followee counts, the words they added and,
 * on one's own profile only, the words they liked, all through a single ListView whose content
 * changes when a section is tapped. onCreate reads the owner's uid, name and photo URL from the
 * launching intent and starts separate Firestore queries whose callbacks fill the shared lists and
 * count labels. The whatListToShow field, set by the section listeners, tells the item-click
 * listener how to read a tapped position. The follow button writes the follow record, adjusts two
 * counter documents and posts a FollowEvent that is pushed to the owner's device.
 */
package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.functions.FirebaseFunctionsException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * mDrawer, mFirebaseAnalytics, LoadAdFromAdView, displayToast and sendEventPushNotificationToUser
 * are not declared here and come from BaseActivity.
 */
public class AccountActivity extends BaseActivity {

    public static final String TAG = "AccountActivity";

    /**
     * Holds "addedWords", "likedWords", "followees" or "followers". The default of "addedWords"
     * matches the list that onCreate fills first. The item-click listener treats any other value,
     * null included, as a user list.
     */
    public String whatListToShow = "addedWords";
    public ListView mListView;
    /**
     * Backs the first ArrayAdapter. Section taps swap in a new list and a new adapter, so this
     * field and the list on screen can stop being the object captured before the added-words
     * query.
     */
    public ArrayList<String> mListItems = new ArrayList<String>();
    public ArrayAdapter<String> mAdapter;
    public FirebaseFirestore mFirestore;
    public FirebaseAuth mAuth;
    public FirebaseUser mCurrentUser;
    public Intent mIntent;
    public Bundle mExtras;
    public ImageView mIcon;
    /**
     * These four lists are only appended to, by query callbacks that run once per onCreate, and
     * nothing in this class clears them.
     */
    public List<Word> mAddedWords;
    public List<Word> mLikedWords;
    public List<User> mFollowers;
    public List<User> mFollowees;
    public Query mQuery;
    public Button mFollow;
    public TextView mdisplayName;
    public TextView mfollowersStaticText;
    public TextView mfolloweesStaticText;
    public TextView mAddedWordsStaticText;
    public TextView mLikedWordsStaticText;
    public String mAccountOwnerUserUID;
    /**
     * Overwritten after the picture number is parsed. The rebuilt URL is the one stored in follow
     * records and events.
     */
    public String mAccountOwnerPhotoURL;
    public String mAccountOwnerDisplayName;
    public TextView mfollowersCount;
    public TextView mfolloweesCount;
    public TextView mAddedWordsCount;
    public TextView mLikedWordsCount;
    public UserListAdapter mUserListAdapter;
    /**
     * Kept as a field because nested callbacks add the owner's "actee_token" to it before the push
     * is sent. Each follow tap replaces it with a new map.
     */
    public Map<String, Object> mFollowEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added at index 0, so the profile content comes before
        // the drawer's other children.
        View contentView = inflater.inflate(R.layout.activity_account, null, false);

        mDrawer.addView(contentView, 0);

        // Assigns the analytics instance to the field inherited from BaseActivity.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AdView mAdView = findViewById(R.id.adViewAccount);
        LoadAdFromAdView(mAdView);

        mAddedWords = new ArrayList<Word>();
        mLikedWords = new ArrayList<Word>();
        mFollowers = new ArrayList<User>();
        mFollowees = new ArrayList<User>();
        // Not shown at first. Tapping the followers or followees section builds a new
        // UserListAdapter and attaches that instead.
        mUserListAdapter = new UserListAdapter(this,  mFollowers, true);

        mListView = findViewById(R.id.list);

        // Wraps mListItems directly, so adding to that list and calling notifyDataSetChanged
        // updates the view.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mListItems);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                // Any mode other than the two word lists means the rows are users. A tap on a user
                // opens another AccountActivity for that user.
                if ((whatListToShow == null) || (!whatListToShow.equals("likedWords") && !whatListToShow.equals("addedWords"))) {
                    mIntent = new Intent(AccountActivity.this, AccountActivity.class);
                    mExtras = new Bundle();

                    if (whatListToShow != null && whatListToShow.equals("followees")) {
                        // The position indexes mFollowees because the followees adapter is built
                        // from that same list. A followee record names the followed user in its
                        // followee_* fields.
                        User user = mFollowees.get(i);
                        // These keys match the ones onCreate reads, so the new screen shows the
                        // tapped user.
                        mExtras.putString("PHOTOURL", user.followee_photoURL);
                        mExtras.putString("DISPLAYNAME", user.followee_displayName);
                        mExtras.putString("USERUID", user.followee_id);
                    } else {
                        // In followers mode a row is a follower record, whose follower_* fields
                        // name the user who follows.
                        User user = mFollowers.get(i);
                        mExtras.putString("PHOTOURL", user.follower_photoURL);
                        mExtras.putString("DISPLAYNAME", user.follower_displayName);
                        mExtras.putString("USERUID", user.follower_id);
                    }

                    mIntent.putExtras(mExtras);
                    startActivity(mIntent);
                } else {
                    // A word row is matched by its bambara text, not by its position. Each word
                    // with equal text starts its own VoirMot screen.
                    String itemValue = (String) parent.getItemAtPosition(i);
                    List<Word> wordsToSearchIn = whatListToShow.equals("likedWords") ? mLikedWords : mAddedWords;
                    for (Word word: wordsToSearchIn) {
                        if (word.bambara != null && word.bambara.equals(itemValue)) {
                            mIntent = new Intent(AccountActivity.this, VoirMot.class);
                            mExtras = new Bundle();
                            mExtras.putString("SLUGS", word.slugs);
                            mExtras.putString("AUTHOR_USER_ID", word.author_user_id);
                            mExtras.putString("BAMBARA", word.bambara);
                            mExtras.putString("FRANCAIS", word.francais);
                            mExtras.putString("ENGLISH", word.english);
                            mExtras.putString("ADDED_BY", word.added_by);
                            // added_on is a long, so it is passed as its decimal string.
                            mExtras.putString("ADDED_ON", Long.toString(word.added_on));
                            mIntent.putExtras(mExtras);
                            startActivity(mIntent);
                        }
                    }
                }
            }
        });

        mIntent = getIntent();
        // getExtras() returns null when the intent has no extras, and the getString calls below
        // would then throw. Callers must supply PHOTOURL, DISPLAYNAME and USERUID.
        mExtras = mIntent.getExtras();
        mAccountOwnerPhotoURL = mExtras.getString("PHOTOURL");
        mAccountOwnerDisplayName = mExtras.getString("DISPLAYNAME");
        mAccountOwnerUserUID = mExtras.getString("USERUID");

        mAuth = FirebaseAuth.getInstance();
        mFirestore = FirebaseFirestore.getInstance();

        // Turns on offline persistence with no cache limit. The settings are applied before this
        // method runs any query on the instance, which Firestore requires.
        FirebaseFirestoreSettings.Builder settingsBuilder = new FirebaseFirestoreSettings.Builder();
        settingsBuilder.setPersistenceEnabled(true);
        settingsBuilder.setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED);
        FirebaseFirestoreSettings settings = settingsBuilder.build();
        mFirestore.setFirestoreSettings(settings);

        // Null when nobody is signed in. The follow listener and the later checks read this value,
        // set once here.
        mCurrentUser = mAuth.getCurrentUser();

        // Picture number used when the URL does not name a numbered picture.
        int profilepic = 1;
        mIcon = findViewById(R.id.ivProfile);

        if (mAccountOwnerPhotoURL != null && mAccountOwnerPhotoURL.contains("profilepicture")) {
            int lastIndexOfSlash = mAccountOwnerPhotoURL.lastIndexOf("/");
            // Skips the slash and the 14 letters of "profilepicture". For
            // ".../profilepicture12.png" the rest is "12.png", whose second character is a digit,
            // so two characters give 12. For ".../profilepicture7.png" the rest is "7.png", so one
            // character gives 7.
            String profilePictureNameString = mAccountOwnerPhotoURL.substring(lastIndexOfSlash +15);
            profilepic = Integer.parseInt(profilePictureNameString.substring(0, Character.isDigit(profilePictureNameString.charAt(1)) ? 2 : 1));
        }

        // The URL is rebuilt from the number alone, whatever the extra held. A missing or
        // unmatched extra gives picture 1.
        mAccountOwnerPhotoURL = String.format(Locale.getDefault(), "https://storage.googleapis.com/sample-bucket.appspot.com/profilepicture%d.png", profilepic);

        // Glide loads the rebuilt URL into mIcon, center-cropped.
        Glide.with(mIcon.getContext()).load(mAccountOwnerPhotoURL).centerCrop().into(mIcon);

        mFollow = findViewById(R.id.btnFollow);
        mFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button label is the only record of follow state here. The follow label,
                    // compared without case, means "follow now". Any other text, empty text
                    // included, takes the unfollow branch.
                    if (mFollow != null && mFollow.getText().length() > 0 && mFollow.getText().toString().equalsIgnoreCase("S'abonner")) {
                        if (mCurrentUser != null) {
                            // The label changes at once, before any write finishes, and is not
                            // reverted if a write fails.
                            mFollow.setText("Abonné(e)");

                            // Raises the owner's follower count by one for each counter document
                            // the query returns. A failed or empty query writes a count of 1 instead.
                            mFirestore.collection("followers_counter")
                                    .whereEqualTo("user_uid", mAccountOwnerUserUID)
                                    .get()
                                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(Task<QuerySnapshot> task) {
                                            if (task.isSuccessful() && !task.getResult().getDocuments().isEmpty()) {
                                                for (DocumentSnapshot document : task.getResult()) {
                                                    // The counter document's id is the owner's uid, so
                                                    // the merge updates that same document. A stored
                                                    // followersCount of 4 becomes 5.
                                                    int followerscount = document.getLong("followersCount").intValue() + 1;
                                                    Map<String, Object> followersChangeMap = new HashMap<>();
                                                    followersChangeMap.put("user_uid", mAccountOwnerUserUID);
                                                    followersChangeMap.put("followersCount", followerscount);
                                                    mFirestore.collection("followers_counter").document(mAccountOwnerUserUID).set(followersChangeMap, SetOptions.merge());
                                                }
                                            } else {
                                                Log.w(TAG, "Error getting documents.", task.getException());
                                                Map<String, Object> followersMap = new HashMap<>();
                                                followersMap.put("user_uid", mAccountOwnerUserUID);
                                                followersMap.put("followersCount", 1);
                                                mFirestore.collection("followers_counter").document(mAccountOwnerUserUID).set(followersMap, SetOptions.merge());
                                            }
                                        }
                                    });

                            // Same pattern for the signed-in user's followees counter, keyed by
                            // their own uid. An empty or failed query starts it at 1.
                            mFirestore.collection("followees_counter")
                                    .whereEqualTo("user_uid", mCurrentUser.getUid())
                                    .get()
                                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(Task<QuerySnapshot> task) {
                                            if (task.isSuccessful() && !task.getResult().getDocuments().isEmpty()) {
                                                for (DocumentSnapshot document : task.getResult()) {
                                                    int followeesCount = document.getLong("followeesCount").intValue() + 1;
                                                    Map<String, Object> followeesChangeMap = new HashMap<>();
                                                    followeesChangeMap.put("user_uid", mCurrentUser.getUid());
                                                    followeesChangeMap.put("followeesCount", followeesCount);
                                                    mFirestore.collection("followees_counter").document(mCurrentUser.getUid()).set(followeesChangeMap, SetOptions.merge());
                                                }
                                            } else {
                                                Log.w(TAG, "Error getting documents.", task.getException());
                                                Map<String, Object> followeesMap = new HashMap<>();
                                                followeesMap.put("user_uid", mCurrentUser.getUid());
                                                followeesMap.put("followeesCount", 1);
                                                mFirestore.collection("followees_counter").document(mCurrentUser.getUid()).set(followeesMap, SetOptions.merge());
                                            }
                                        }
                                    });

                            // The document id is the owner's uid, a colon, then the follower's
                            // uid, so there is one record per pair. Following again merges state 1
                            // back into the same record.
                            Map<String, Object> followMap = new HashMap<>();
                            followMap.put("followee_id", mAccountOwnerUserUID);
                            followMap.put("followee_displayName", mAccountOwnerDisplayName);
                            followMap.put("followee_photoURL", mAccountOwnerPhotoURL);
                            followMap.put("follower_id", mCurrentUser.getUid());
                            followMap.put("follower_displayName", mCurrentUser.getDisplayName());
                            // Objects.toString turns a missing photo URL into an empty string, so
                            // no null goes into the map.
                            followMap.put("follower_photoURL", Objects.toString(mCurrentUser.getPhotoUrl(), ""));
                            followMap.put("following_state", 1);
                            followMap.put("photo", Objects.toString(mCurrentUser.getPhotoUrl(), ""));
                            mFirestore.collection("followings").document(mAccountOwnerUserUID + ":" + mCurrentUser.getUid()).set(followMap, SetOptions.merge());

                            // Milliseconds since the epoch, taken on the device.
                            long createdAt = new Date().getTime();

                            mFollowEvent = new HashMap<>();
                            mFollowEvent.put("actor_user_id", mCurrentUser.getUid());
                            mFollowEvent.put("actor_displayName", mCurrentUser.getDisplayName());
                            mFollowEvent.put("actor_img_url", Objects.toString(mCurrentUser.getPhotoUrl(), ""));
                            mFollowEvent.put("actee_user_id", mAccountOwnerUserUID);
                            mFollowEvent.put("actee_displayName", mAccountOwnerDisplayName);
                            mFollowEvent.put("actee_img_url", mAccountOwnerPhotoURL);
                            // A follow concerns no word, so the word fields are written as empty
                            // strings.
                            mFollowEvent.put("slugs", "");
                            mFollowEvent.put("bambara", "");
                            mFollowEvent.put("francais", "");
                            mFollowEvent.put("english", "");
                            mFollowEvent.put("created_at", createdAt);
                            mFollowEvent.put("type", "FollowEvent");
                            mFollowEvent.put("is_seen", false);

                            Task<DocumentReference> task = mFirestore.collection("events").add(mFollowEvent);

                            task.addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                                @Override
                                public void onSuccess(DocumentReference documentReference) {
                                    Log.d(TAG, "New FollowEvent sent: " + documentReference.getId());

                                    // The token lookup runs only after the event is saved, so a
                                    // failed save sends no push. The owner's device tokens are
                                    // found by user_id.
                                    mFirestore.collection("devicetoken").whereEqualTo("user_id", mAccountOwnerUserUID).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(Task<QuerySnapshot> task) {
                                            if (task.isSuccessful()) {
                                                // only the first device token is used
                                                for (QueryDocumentSnapshot doc : task.getResult()) {
                                                    String token = doc.getString("token");
                                                    mFollowEvent.put("actee_token", token);
                                                    break;
                                                }

                                                // Runs after the loop whether or not a token was
                                                // found. With no token document the map has no
                                                // actee_token.
                                                sendEventPushNotificationToUser(mFollowEvent).addOnCompleteListener(new OnCompleteListener<String>() {
                                                    @Override
                                                    public void onComplete(Task<String> task) {
                                                        if (!task.isSuccessful()) {
                                                            Exception e = task.getException();
                                                            if (e instanceof FirebaseFunctionsException) {
                                                                FirebaseFunctionsException ffe = (FirebaseFunctionsException) e;
                                                                FirebaseFunctionsException.Code code = ffe.getCode();
                                                                Object details = ffe.getDetails();
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            });

                            // A failed save is only logged. The counters and follow record written
                            // above are not rolled back.
                            task.addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(Exception e) {
                                            Log.w(TAG, "Error sending FollowEvent", e);
                                        }
                                    });
                        } else {
                            // When signed out, only a toast is shown and the label stays as it
                            // was.
                            displayToast(getBaseContext().getString(R.string.login_required_to_perform_action));
                        }
                    } else {
                        if (mCurrentUser != null) {
                            // Unfollow path: the label returns to the follow label and both
                            // counters go down by one.
                            mFollow.setText("S'abonner");

                            mFirestore.collection("followers_counter")
                                    .whereEqualTo("user_uid", mAccountOwnerUserUID)
                                    .get()
                                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(Task<QuerySnapshot> task) {
                                            // Unlike the follow path, an empty result writes
                                            // nothing here, so a missing counter is not created. A
                                            // stored count of 5 becomes 4.
                                            if (task.isSuccessful()) {
                                                for (DocumentSnapshot document : task.getResult()) {
                                                    int followerscount = document.getLong("followersCount").intValue() - 1;
                                                    Map<String, Object> followersChangeMap = new HashMap<>();
                                                    followersChangeMap.put("user_uid", mAccountOwnerUserUID);
                                                    followersChangeMap.put("followersCount", followerscount);
                                                    mFirestore.collection("followers_counter").document(mAccountOwnerUserUID).set(followersChangeMap, SetOptions.merge());
                                                }
                                            } else {
                                                Log.w(TAG, "Error getting documents.", task.getException());
                                            }
                                        }
                                    });

                            mFirestore.collection("followees_counter")
                                    .whereEqualTo("user_uid", mCurrentUser.getUid())
                                    .get()
                                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(Task<QuerySnapshot> task) {
                                            if (task.isSuccessful()) {
                                                for (DocumentSnapshot document : task.getResult()) {
                                                    int followeesCount = document.getLong("followeesCount").intValue() - 1;
                                                    Map<String, Object> followeesChangeMap = new HashMap<>();
                                                    followeesChangeMap.put("user_uid", mCurrentUser.getUid());
                                                    followeesChangeMap.put("followeesCount", followeesCount);
                                                    mFirestore.collection("followees_counter").document(mCurrentUser.getUid()).set(followeesChangeMap, SetOptions.merge());
                                                }
                                            } else {
                                                Log.w(TAG, "Error getting documents.", task.getException());
                                            }
                                        }
                                    });

                            Map<String, Object> followMap = new HashMap<>();
                            // Marks the pair as no longer following instead of deleting it. The
                            // follower queries below filter on state 1, so this record drops out
                            // of them.
                            followMap.put("following_state", -1);

                            DocumentReference followingRef = mFirestore.collection("followings")
                                    .document(mAccountOwnerUserUID + ":" + mCurrentUser.getUid());
                            // update() changes only following_state and keeps the other fields.
                            // Firestore's update fails when the document does not exist.
                            followingRef.update(followMap);
                        } else {
                            displayToast(getBaseContext().getString(R.string.login_required_to_perform_action));
                        }
                    }
                }
            });
        // Signed-out viewers keep the button with its layout label. On one's own profile it is
        // hidden.
        if (mCurrentUser != null) {
            if (!mCurrentUser.getUid().isEmpty() && mCurrentUser.getUid().equals(mAccountOwnerUserUID)) {
                mFollow.setVisibility(View.GONE);
            } else {
                mFirestore.collection("followings")
                        .whereEqualTo("followee_id", mAccountOwnerUserUID)
                        .whereEqualTo("follower_id", mCurrentUser.getUid())
                        .get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult()) {
                                // The state is turned to text and compared with "1". Any other
                                // stored value, such as -1, shows the follow label. When no record
                                // matches, the label is left untouched.
                                String followState = Integer.toString(document.getLong("following_state").intValue());

                                if (followState.equals("1")) {
                                    mFollow.setText("Abonné(e)");
                                } else {
                                    mFollow.setText("S'abonner");
                                }
                            }
                        } else {
                            Log.w(TAG, "Error getting documents.", task.getException());
                        }
                    }
                });
            }
        }
        mdisplayName = findViewById(R.id.tvName);
        mdisplayName.setText(mAccountOwnerDisplayName);

        mfollowersStaticText = findViewById(R.id.tvFollowersStatic);
        mfollowersCount = findViewById(R.id.tvFollowersCount);

        // Followers are counted from the follow records with state 1, not from the counter
        // documents the follow button maintains.
        mFirestore.collection("followings")
                .whereEqualTo("followee_id", mAccountOwnerUserUID)
                .whereEqualTo("following_state", 1)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                // Each record is mapped to User and given its document id through
                                // withId.
                                User user = document.toObject(User.class).withId(document.getId());
                                mFollowers.add(user);
                            }

                            // Set once after the loop, so the label shows the full size of this
                            // result.
                            mfollowersCount.setText(Integer.toString(mFollowers.size()));
                        } else {
                            Log.w(TAG, "Error getting documents.", task.getException());
                        }
                    }
                });

        mfolloweesStaticText = findViewById(R.id.tvFolloweesStatic);
        mfolloweesCount = findViewById(R.id.tvFolloweesCount);

        // Followees are the records where the owner is the follower, again only those with state
        // 1.
        mFirestore.collection("followings")
                .whereEqualTo("follower_id", mAccountOwnerUserUID)
                .whereEqualTo("following_state", 1)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (DocumentSnapshot document : task.getResult().getDocuments()) {
                                User user = document.toObject(User.class).withId(document.getId());
                                mFollowees.add(user);
                            }

                            mfolloweesCount.setText(Integer.toString(mFollowees.size()));
                        } else {
                            Log.w(TAG, "Error getting documents.", task.getException());
                        }
                    }
                });

        mAddedWordsStaticText = findViewById(R.id.tvAddedWordsStatic);
        mAddedWordsCount = findViewById(R.id.tvAddedWordsCount);

        // Loads the words this account wrote. This fills the list shown by default, which a
        // section tap may already have replaced.
        final ArrayList<String> addedWordsItems = mListItems;
        // These final locals let the callback reach the initial list and adapter even after a
        // section tap has replaced the fields.
        final ArrayAdapter<String> addedWordsAdapter = mAdapter;
        mFirestore.collection("words").whereEqualTo("author_user_id", mAccountOwnerUserUID).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    int wordscount = 0;
                    // Words are de-duplicated by slugs, first document wins, in query order. Slugs
                    // a, a, b give a count of 2 and two rows. A null slug is stored in the set
                    // too, so only the first word with a null slug is kept.
                    Set<String> sloggy = new LinkedHashSet<>();
                    for (DocumentSnapshot document : task.getResult()) {
                        Word xword = document.toObject(Word.class).withId(document.getId());
                        if (!sloggy.contains(xword.slugs)) {
                            sloggy.add(xword.slugs);
                            mAddedWords.add(xword);
                            wordscount++;
                            addedWordsItems.add(xword.bambara);
                            // Called for each kept word, so rows appear while the loop runs.
                            addedWordsAdapter.notifyDataSetChanged();
                        }
                    }
                    // The count is the number of distinct slugs, not the raw number of documents.
                    mAddedWordsCount.setText(Integer.toString(wordscount));
                } else {
                    Log.w(TAG, "Error getting documents.", task.getException());
                }
            }
        });

        mLikedWordsStaticText = findViewById(R.id.tvLikedWordsStatic);
        mLikedWordsCount = findViewById(R.id.tvLikedWordsCount);

        LinearLayout likedWordsSection = findViewById(R.id.lyLikedWordsSection);

        // Liked words are loaded and shown only when the viewer owns the profile. For anyone else
        // the section is hidden and never clickable.
        if (mCurrentUser != null && mCurrentUser.getUid() != null && mCurrentUser.getUid().equals(mAccountOwnerUserUID)) {
            // Like records with feeling_state 1 are read as Word objects and de-duplicated by
            // slugs, in the same way as the added words.
            mFirestore.collection("feelings").whereEqualTo("author", mAccountOwnerUserUID).whereEqualTo("feeling_state", 1).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        int wordscount = 0;
                        Set<String> sloggy = new LinkedHashSet<>();
                        for (DocumentSnapshot document : task.getResult()) {
                            Word lword = document.toObject(Word.class).withId(document.getId());
                            if (!sloggy.contains(lword.slugs)) {
                                sloggy.add(lword.slugs);
                                // Unlike the added words, these are not put into the visible list
                                // here. They appear only when the section is tapped.
                                mLikedWords.add(lword);
                                wordscount++;
                            }
                        }
                        mLikedWordsCount.setText(Integer.toString(wordscount));
                    } else {
                        Log.w(TAG, "Error getting documents.", task.getException());
                    }
                }
            });

            likedWordsSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the list changes so the item-click listener reads word positions
                    // as liked words.
                    whatListToShow = "likedWords";

                    displayToast(getBaseContext().getString(R.string.liked_by) + mAccountOwnerDisplayName);

                    // The tapped section's count and label turn colorRed. The other counts reset
                    // to colorPrimary and their labels to colorDarkGray. Each section listener
                    // repeats this pattern for its own pair.
                    TextColor.set(AccountActivity.this, R.color.colorRed, mLikedWordsCount);
                    TextColor.set(AccountActivity.this, R.color.colorRed, mLikedWordsStaticText);

                    TextColor.set(AccountActivity.this, R.color.colorPrimary, mAddedWordsCount);
                    TextColor.set(AccountActivity.this, R.color.colorDarkGray, mAddedWordsStaticText);

                    TextColor.set(AccountActivity.this, R.color.colorPrimary, mfolloweesCount);
                    TextColor.set(AccountActivity.this, R.color.colorDarkGray, mfolloweesStaticText);

                    TextColor.set(AccountActivity.this, R.color.colorPrimary, mfollowersCount);
                    TextColor.set(AccountActivity.this, R.color.colorDarkGray, mfollowersStaticText);

                    // Built from whatever mLikedWords holds at tap time, so words loaded after the
                    // tap are not shown until the next tap.
                    mListItems = new ArrayList<String>();
                    for (Word word: mLikedWords) {
                        mListItems.add(word.bambara);
                    }

                    // A new adapter over the new list replaces whatever the ListView showed
                    // before, a UserListAdapter included.
                    mAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1, mListItems);
                    mListView.setAdapter(mAdapter);
                }
            });
        } else {
            likedWordsSection.setVisibility(View.GONE);
        }

        LinearLayout addedWordsSection = findViewById(R.id.lyAddedWordsSection);

        addedWordsSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode goes back to "addedWords", so taps look up entries in mAddedWords.
                whatListToShow = "addedWords";

                displayToast(getBaseContext().getString(R.string.added_by_plural) + mAccountOwnerDisplayName);

                TextColor.set(AccountActivity.this, R.color.colorPrimary, mLikedWordsCount);
                TextColor.set(AccountActivity.this, R.color.colorDarkGray, mLikedWordsStaticText);

                TextColor.set(AccountActivity.this, R.color.colorRed, mAddedWordsCount);
                TextColor.set(AccountActivity.this, R.color.colorRed, mAddedWordsStaticText);

                TextColor.set(AccountActivity.this, R.color.colorPrimary, mfolloweesCount);
                TextColor.set(AccountActivity.this, R.color.colorDarkGray, mfolloweesStaticText);

                TextColor.set(AccountActivity.this, R.color.colorPrimary, mfollowersCount);
                TextColor.set(AccountActivity.this, R.color.colorDarkGray, mfollowersStaticText);

                // Rebuilt from mAddedWords rather than reusing the first list, which then stops
                // receiving query results for display.
                mListItems = new ArrayList<String>();
                for (Word word: mAddedWords) {
                    mListItems.add(word.bambara);
                }

                mAdapter = new ArrayAdapter<String>(getBaseContext(), android.R.layout.simple_list_item_1, mListItems);
                mListView.setAdapter(mAdapter);
            }
        });

        LinearLayout followeesSection = findViewById(R.id.lyFolloweesSection);

        followeesSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatListToShow = "followees";

                displayToast(getBaseContext().getString(R.string.followed_by) + mAccountOwnerDisplayName);

                TextColor.set(AccountActivity.this, R.color.colorPrimary, mLikedWordsCount);
                TextColor.set(AccountActivity.this, R.color.colorDarkGray, mLikedWordsStaticText);

                TextColor.set(AccountActivity.this, R.color.colorPrimary, mAddedWordsCount);
                TextColor.set(AccountActivity.this, R.color.colorDarkGray, mAddedWordsStaticText);

                TextColor.set(AccountActivity.this, R.color.colorRed, mfolloweesCount);
                TextColor.set(AccountActivity.this, R.color.colorRed, mfolloweesStaticText);

                TextColor.set(AccountActivity.this, R.color.colorPrimary, mfollowersCount);
                TextColor.set(AccountActivity.this, R.color.colorDarkGray, mfollowersStaticText);

                // The user adapter does not read mListItems. Resetting it only drops the old word
                // rows.
                mListItems = new ArrayList<String>();
                // Built from mFollowees with false. The click listener reads followee_* fields for
                // this mode, so its positions line up with this list.
                mUserListAdapter = new UserListAdapter(AccountActivity.this, mFollowees, false);
                mListView.setAdapter(mUserListAdapter);
            }
        });

        LinearLayout followersSection = findViewById(R.id.lyFollowersSection);

        followersSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatListToShow = "followers";

                displayToast(getBaseContext().getString(R.string.are_following) + mAccountOwnerDisplayName);

                TextColor.set(AccountActivity.this, R.color.colorPrimary, mLikedWordsCount);
                TextColor.set(AccountActivity.this, R.color.colorDarkGray, mLikedWordsStaticText);

                TextColor.set(AccountActivity.this, R.color.colorPrimary, mAddedWordsCount);
                TextColor.set(AccountActivity.this, R.color.colorDarkGray, mAddedWordsStaticText);

                TextColor.set(AccountActivity.this, R.color.colorPrimary, mfolloweesCount);
                TextColor.set(AccountActivity.this, R.color.colorDarkGray, mfolloweesStaticText);

                TextColor.set(AccountActivity.this, R.color.colorRed, mfollowersCount);
                TextColor.set(AccountActivity.this, R.color.colorRed, mfollowersStaticText);

                mListItems = new ArrayList<String>();
                // Built from mFollowers with true, the same arguments used in onCreate. Any mode
                // other than the word lists and "followees" makes clicks read follower_* fields
                // from mFollowers.
                mUserListAdapter = new UserListAdapter(AccountActivity.this, mFollowers, true);
                mListView.setAdapter(mUserListAdapter);
            }
        });
    }
}
