/*
 * Shows one dictionary word passed in through the launching intent: its French and English
 * translations, its author, like and dislike counts and a live list of user comments, all backed
 * by Firestore. onCreate inflates the layout into the base-class drawer and reads the word fields
 * from the intent extras. It then starts async Firestore reads for the shared vote counter, the
 * signed-in user's own vote and the comments document, and wires up the buttons. Like and dislike
 * clicks update the counts and mFeelingState locally first, then write the change to a shared
 * counter document keyed by the slug and the user's vote to a per-user document. New comments and
 * new likes also add an event document and then request a push notification for the word's author,
 * using the first stored device token; a snapshot listener keeps the comment list in sync until
 * onDestroy removes it.
 */
package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.functions.FirebaseFunctionsException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Extends BaseActivity and uses its mDrawer, mIsConnected, mFirebaseAnalytics, displayToast,
 * LoadAdFromAdView, updateConnectivityStatus and sendEventPushNotificationToUser, none of which is
 * declared in this class.
 */
public class VoirMot extends BaseActivity {

    /**
     * Read once in onCreate, so a sign-in or sign-out while the screen is open is not seen until
     * it is recreated; while it is null, the like, dislike and send-comment buttons only show the
     * login-required toast.
     */
    public FirebaseUser mCurrentUser;
    public FirebaseFirestore mFirestore;
    /**
     * Reassigned for each query, including from inside callbacks; the comments snapshot listener
     * is attached synchronously right after the comments query is stored here, so it captures that
     * query and not a later one.
     */
    public Query mQuery;
    public ImageButton mLikeButton;
    public ImageButton mDislikeButton;
    public TextView mLikeCountText;
    public TextView mDislikeCountText;
    /**
     * Hold the last drawable ids looked up by name; getIdentifier returns 0 when no drawable has
     * that name.
     */
    public int mThumbsUpDrawableResourceId;
    public int mThumbsDownDrawableResourceId;
    /**
     * Local copies of the shared counter fields. They start at 0 and stay 0 when the counter
     * document or a field is missing, and the click handlers derive their server increments from
     * the change to these values.
     */
    public long mUpVotes = 0;
    public long mDownVotes = 0;
    /**
     * The signed-in user's vote on this word: 1 liked, -1 disliked, 0 neither; the click handlers
     * treat any other value like 0.
     */
    public long mFeelingState = 0;
    /**
     * Backing list of the adapter; it is only cleared and refilled in place, never replaced, so
     * the adapter keeps holding the same list object.
     */
    public List<SingleComment> mSingleComments;
    public ListView mListView;
    public CommentListAdapter mCommentListAdapter;
    /**
     * Event maps are fields so that the nested callbacks can add actee_token to the same map
     * before it is sent; each new like or comment replaces the map.
     */
    public Map<String, Object> mLikeWordEvent;
    public Map<String, Object> mCommentEvent;
    /**
     * Registration of the comments snapshot listener, kept so onDestroy can remove it.
     */
    public ListenerRegistration mCommentsListener;

    public EditText mTxtNewComment;

    /**
     * Word fields copied from the intent extras in onCreate; slugs is the key for the counter,
     * vote and comments documents and for the shared link.
     */
    public String slugs;
    public String author_user_id;
    public String bambara;
    public String francais;
    public String english;
    public String added_by;
    public String added_on;

    public static final String TAG = "VoirMot";

    public long delay=1000; // 1 seconds after user stops typing
    /**
     * Time in milliseconds of the last non-empty edit in the comment box, set by the text watcher
     * and compared by the checker.
     */
    public long last_text_edit=0;
    /**
     * Created while the activity is constructed, so posted runnables run on that thread's looper.
     */
    public Handler handler = new Handler();


    /**
     * Debounce check: each keystroke removes the pending run and afterTextChanged posts it again,
     * so it runs only once delay ms pass with no typing. For example, an edit at 10 000 ms posts
     * it for about 11 000 ms, and the time test passes once the clock is past 11 000.
     */
    public Runnable input_finish_checker = new Runnable() {
        public void run() {
            if(System.currentTimeMillis() > (last_text_edit + delay)) {
                // Nothing is done yet once the user stops typing
            }
        }
    };


    /**
     * Switches the thumbs-up icon between the filled drawable tinted cyan (true) and the outline
     * drawable tinted black (false), looking the drawable up by name on every call.
     */
    private void setLikeButtonState(boolean withColor)
    {
        if (withColor) {
            mThumbsUpDrawableResourceId = getBaseContext().getResources().getIdentifier("baseline_thumb_up_black_24", "drawable", getBaseContext().getPackageName());
            mLikeButton.setImageResource(mThumbsUpDrawableResourceId);
            mLikeButton.setColorFilter(Color.CYAN);
        } else {
            mThumbsUpDrawableResourceId = getBaseContext().getResources().getIdentifier("outline_thumb_up_black_24", "drawable", getBaseContext().getPackageName());
            mLikeButton.setImageResource(mThumbsUpDrawableResourceId);
            mLikeButton.setColorFilter(Color.BLACK);
        }
    }

    /**
     * Same as setLikeButtonState for the thumbs-down icon: filled and cyan for true, outline and
     * black for false.
     */
    private void setDislikeButtonState(boolean withColor)
    {
        if (withColor) {
            mThumbsDownDrawableResourceId = getBaseContext().getResources().getIdentifier("baseline_thumb_down_black_24", "drawable", getBaseContext().getPackageName());
            mDislikeButton.setImageResource(mThumbsDownDrawableResourceId);
            mDislikeButton.setColorFilter(Color.CYAN);
        } else {
            mThumbsDownDrawableResourceId = getBaseContext().getResources().getIdentifier("outline_thumb_down_black_24", "drawable", getBaseContext().getPackageName());
            mDislikeButton.setImageResource(mThumbsDownDrawableResourceId);
            mDislikeButton.setColorFilter(Color.BLACK);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the word layout with no parent and inserts it as the first child of the drawer
        // view from the base class.
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.voir_mot, null, false);
        mDrawer.addView(contentView, 0);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Load the advertising into the view
        AdView mAdView = findViewById(R.id.adViewVoirMot);
        // Ad loading is left to the base class.
        LoadAdFromAdView(mAdView);

        // Get the signed-in user
        mCurrentUser = FirebaseAuth.getInstance().getCurrentUser();

        // [START get_firestore_instance]
        mFirestore = FirebaseFirestore.getInstance();
        // [END get_firestore_instance]

        FirebaseFirestoreSettings firestore_settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                .build();

        // Enables the offline cache with no size limit; Firestore only accepts settings before the
        // instance is first used for a read or write, so this call stays ahead of every query
        // below.
        mFirestore.setFirestoreSettings(firestore_settings);

        mLikeCountText = (TextView)findViewById(R.id.likeCountText);
        mDislikeCountText = (TextView)findViewById(R.id.dislikeCountText);
        // Both buttons start with the outline icons; the filled icon appears only once the user's
        // stored vote arrives or the user clicks.
        mThumbsUpDrawableResourceId = getBaseContext().getResources().getIdentifier("outline_thumb_up_black_24", "drawable", getBaseContext().getPackageName());
        mThumbsDownDrawableResourceId = getBaseContext().getResources().getIdentifier("outline_thumb_down_black_24", "drawable", getBaseContext().getPackageName());

        mLikeButton = (ImageButton) findViewById(R.id.likeButton);
        mLikeButton.setImageResource(mThumbsUpDrawableResourceId);
        mDislikeButton = (ImageButton) findViewById(R.id.dislikeButton);
        mDislikeButton.setImageResource(mThumbsDownDrawableResourceId);

        // Initializing the Commentsview listener
        mSingleComments = new ArrayList<>();
        // The adapter is built over mSingleComments, so later clear and addAll calls on that list
        // are what change the rows shown.
        mCommentListAdapter = new CommentListAdapter(VoirMot.this, mSingleComments);
        mListView = (ListView) findViewById(R.id.comment_list);
        mListView.setAdapter(mCommentListAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's item is the SingleComment from the adapter, which carries the
                // author's photo, name and user id for the profile screen.
                SingleComment comment = (SingleComment) parent.getItemAtPosition(position);
                Intent intent;
                intent = new Intent(VoirMot.this, AccountActivity.class);
                Bundle infoBundle = new Bundle();

                // Comment authors are stored as display name, " + ", then email (see the send
                // handler), so only the part before the separator is passed on; for "Name + mail"
                // the index is 4 and the name is "Name". An author without the separator is passed
                // whole.
                int at_index = comment.author.indexOf(" + ");
                String author = at_index != -1 ? comment.author.substring(0, at_index) : comment.author;

                infoBundle.putString("PHOTOURL", comment.author_profile_img);
                infoBundle.putString("DISPLAYNAME", author);
                infoBundle.putString("USERUID", comment.author_user_id);
                intent.putExtras(infoBundle);
                startActivity(intent);
            }
        });

        // Get the intent
        Intent intent = getIntent();
        // The launching intent must carry extras; getExtras() returns null otherwise and the reads
        // below would throw.
        Bundle extras = intent.getExtras();

        // Get the word data
        slugs = extras.getString("SLUGS");
        author_user_id = extras.getString("AUTHOR_USER_ID");
        bambara = extras.getString("BAMBARA");
        francais = extras.getString("FRANCAIS");
        english = extras.getString("ENGLISH");
        added_by = extras.getString("ADDED_BY");
        added_on = extras.getString("ADDED_ON");
        // Counts and the user's vote are fetched only for a non-empty slug; otherwise both counts
        // stay at 0.
        if(slugs != null && !slugs.isEmpty()) {
            // Reads at most one counter document. The click handlers write the counter under the
            // document id slugs and also store a slugs field, which is the field this query
            // matches.
            mQuery = mFirestore.collection("feelings_counter")
                    .whereEqualTo("slugs", slugs).limit(1);

            mQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                @Override
                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                    if (task.isSuccessful()) {
                        QuerySnapshot result = task.getResult();
                        for (DocumentSnapshot document : result.getDocuments()) {
                            try {
                                // getLong returns a boxed Long; a missing field gives null and
                                // unboxing it throws, which is caught so the count keeps its
                                // earlier value, 0 on first load.
                                mUpVotes = document.getLong("upVotes");
                            } catch (Exception e){
                                Log.d(TAG, "Error getting the upvotes");
                            }
                            try {
                                mDownVotes = document.getLong("downVotes");
                            } catch (Exception e){
                                Log.d(TAG, "Error getting the downvotes");
                            }
                            // Runs inside the loop, so the counts shown come from the matched
                            // counter document, and nothing changes when none matches.
                            mLikeCountText.setText(String.valueOf(mUpVotes));
                            mDislikeCountText.setText(String.valueOf(mDownVotes));
                        }

                        // The user's own vote is queried only after the counter read completes,
                        // and only for a signed-in user.
                        if (mCurrentUser != null) {
                            // One vote document per word and user, keyed "slug:uid"; the click
                            // handlers use the same string as the document id and as the
                            // feeling_id field this query matches.
                            String feeling_id = slugs + ":" + mCurrentUser.getUid();
                            mQuery = mFirestore.collection("feelings")
                                    .whereEqualTo("feeling_id",feeling_id).limit(1);

                            mQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                    if (task.isSuccessful()) {
                                        for (QueryDocumentSnapshot document : task.getResult()) {
                                            try {
                                                // A missing feeling_state unboxes null and throws,
                                                // so neither icon is filled; the catch keeps the
                                                // outline icons.
                                                mFeelingState = document.getLong("feeling_state");

                                                // A stored 0 leaves both outline icons set earlier.
                                                if (mFeelingState == 1) {
                                                    setLikeButtonState(true);
                                                } else if (mFeelingState == -1) {
                                                    setDislikeButtonState(true);
                                                }
                                            } catch (Exception e) {
                                                Log.d(TAG, "Error getting the feelingstate");
                                            }
                                        }
                                    }
                                }
                            });

                        }
                    }
                }
            });
        }

        // The like, dislike, share and send-comment handlers below each return early with a
        // no-connection snackbar while mIsConnected is false.
        updateConnectivityStatus();

        //Log the open from the notification
        String area_of_the_app = extras.getString("ARE_WE_OPENING_FROM_A_MOTIFICATION");
        // Only the string "true", in any letter case, marks an open from the word-of-the-day
        // notification; a missing extra or any other value counts as false.
        boolean are_we_opening_from_word_of_the_day = false;
        if(area_of_the_app != null && area_of_the_app.equalsIgnoreCase("true")) {
            are_we_opening_from_word_of_the_day = true;
        }

        if (are_we_opening_from_word_of_the_day){
            // Logs the notification-opened app event with the word's slug, using a logger built
            // with the app id from the string resources.
            AppEventsLogger logger = AppEventsLogger.newLogger(getBaseContext(), getBaseContext().getString(R.string.facebook_application_id));
            Bundle params = new Bundle();
            params.putString("slugs",slugs);
            logger.logEvent("word_of_day_notification_opened", params);

        }

        TextView textbambara = (TextView)findViewById(R.id.textbambara);
        TextView textfrancais = (TextView)findViewById(R.id.textfrancais);
        TextView textenglish = (TextView)findViewById(R.id.textenglish);

        // Bambara is always shown. The French and English rows, headers included, are hidden when
        // the value is null or empty, the author row only when it is null.
        textbambara.setText(bambara);

        if(francais != null && !francais.isEmpty()) {
            textfrancais.setText(francais);
        }
        else {
            TextView textFrancaisHeader = (TextView)findViewById(R.id.textFrancaisHeader);
            textFrancaisHeader.setVisibility(View.GONE);
            textfrancais.setVisibility(View.GONE);
        }

        if(english != null && !english.isEmpty()) {
            textenglish.setText(english);
        } else {
            TextView textEnglishHeader = (TextView)findViewById(R.id.textEnglishHeader);
            textEnglishHeader.setVisibility(View.GONE);
            textenglish.setVisibility(View.GONE);
        }

        TextView textauthor = (TextView)findViewById(R.id.textauthor);
        if(added_by != null) {
            // Drops everything from the first " +" onward, so "Name + mail" becomes "Name"; the
            // trimmed value is also what later events send as actee_displayName.
            int at_index = added_by.indexOf(" +");
            if (at_index != -1){
                added_by = added_by.substring(0, at_index);
            }

            textauthor.setText(added_by);
            textauthor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the author's profile by user_id to get the photo URL before opening
                    // the profile screen; when no user document matches, nothing opens.
                    mQuery = mFirestore.collection("users")
                            .whereEqualTo("user_id",author_user_id);

                    mQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                for (QueryDocumentSnapshot document : task.getResult()) {
                                    final String photo_url = document.getString("photoURL");

                                    Intent intent;
                                    intent = new Intent(VoirMot.this, AccountActivity.class);
                                    Bundle infoBundle = new Bundle();
                                    infoBundle.putString("PHOTOURL", photo_url);
                                    // Uses the trimmed author name and the author id read from the
                                    // extras, not values from the user document.
                                    infoBundle.putString("DISPLAYNAME", VoirMot.this.added_by);
                                    infoBundle.putString("USERUID", VoirMot.this.author_user_id);
                                    intent.putExtras(infoBundle);
                                    startActivity(intent);
                                }

                            }
                        }
                    });
                }
            });
        }
        else {
            TextView textAuthorHeader = (TextView)findViewById(R.id.textAuthorHeader);
            textAuthorHeader.setVisibility(View.GONE);
            textauthor.setVisibility(View.GONE);
        }

        // Shows the values held at this point; the async counter read above completes after
        // onCreate and overwrites them with the stored counts.
        mLikeCountText.setText(String.valueOf(mUpVotes));
        mDislikeCountText.setText(String.valueOf(mDownVotes));

        if (mFeelingState == 1) {
            setLikeButtonState(true);
        } else if (mFeelingState == -1) {
            setDislikeButtonState(true);
        }

        // Like click: toggles the user's like, updates both counts on screen, then writes the
        // count change and the new vote state.
        mLikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Returns before any local or server change, so counts, icons and vote state stay
                // as they were when offline.
                if (!mIsConnected) {
                    Snackbar.make(view, getBaseContext().getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
                    return;
                }

                // Set only for a transition into the liked state; an un-like neither sends an
                // event nor requests a push.
                boolean new_like = false;
                if (mCurrentUser != null) {
                    // Switching from dislike to like moves one vote across. For example, 3 up and
                    // 2 down becomes 4 up and 1 down. Counts are changed locally, and the server
                    // counter is incremented by the change, so other users' votes are kept.
                    long oldUpVotes = mUpVotes, oldDownVotes = mDownVotes;
                    if (mFeelingState == -1) {
                        mUpVotes = mUpVotes + 1;
                        mDownVotes = mDownVotes - 1;
                        mFeelingState = 1;
                        setLikeButtonState(true);
                        setDislikeButtonState(false);
                        new_like = true;
                    } else if (mFeelingState == 1) {
                        mUpVotes = mUpVotes - 1;
                        mFeelingState = 0;
                        setLikeButtonState(false);
                    } else {
                        mUpVotes = mUpVotes + 1;
                        mFeelingState = 1;
                        int thumbsUpFilledId = getBaseContext().getResources().getIdentifier("baseline_thumb_up_black_24", "drawable", getBaseContext().getPackageName());
                        mLikeButton.setImageResource(thumbsUpFilledId);
                        mLikeButton.setColorFilter(Color.CYAN);
                        new_like = true;
                    }

                    mLikeCountText.setText(String.valueOf(mUpVotes));
                    mDislikeCountText.setText(String.valueOf(mDownVotes));

                    Map<String, Object> data_feelings_counter = new HashMap<>();
                    data_feelings_counter.put("slugs", slugs);
                    // The increments are the local change, not the absolute count, so votes others
                    // cast since this screen loaded are kept; an unchanged count sends an
                    // increment of 0.
                    data_feelings_counter.put("upVotes", FieldValue.increment(mUpVotes - oldUpVotes));
                    data_feelings_counter.put("downVotes", FieldValue.increment(mDownVotes - oldDownVotes));
                    // The merge write creates the counter document, with id slugs, on the first
                    // vote and afterwards only changes these three fields.
                    mFirestore.collection("feelings_counter").document(slugs).set(data_feelings_counter, SetOptions.merge());

                    String feeling_id = slugs + ":" + mCurrentUser.getUid();
                    Map<String, Object> data_feelings = new HashMap<>();
                    data_feelings.put("feeling_id", feeling_id);
                    data_feelings.put("feeling_state", mFeelingState);
                    data_feelings.put("slugs", slugs);
                    data_feelings.put("bambara", bambara);
                    data_feelings.put("francais", francais);
                    data_feelings.put("english", english);
                    data_feelings.put("author", mCurrentUser.getUid());
                    // The vote document is overwritten with the new state, including 0 after an
                    // un-like, rather than deleted, so the load query above still finds it.
                    mFirestore.collection("feelings").document(feeling_id).set(data_feelings, SetOptions.merge());

                    // Send a like event and push notification if new like
                    if(new_like) {
                        // The same timestamp is stored as created_at on the event.
                        long current_time = new Date().getTime();
                        mLikeWordEvent = new HashMap<>();
                        mLikeWordEvent.put("actor_user_id", mCurrentUser.getUid());
                        mLikeWordEvent.put("actor_displayName", mCurrentUser.getDisplayName());
                        // getPhotoUrl() is null for accounts without a photo.
                        mLikeWordEvent.put("actor_img_url", Objects.toString(mCurrentUser.getPhotoUrl(), ""));
                        mLikeWordEvent.put("actee_user_id", author_user_id);
                        mLikeWordEvent.put("actee_displayName", added_by);
                        // The author's image URL is always sent empty, since only the author's id
                        // and name are known here.
                        mLikeWordEvent.put("actee_img_url", "");
                        mLikeWordEvent.put("slugs", slugs);
                        mLikeWordEvent.put("bambara", bambara);
                        mLikeWordEvent.put("francais", francais);
                        mLikeWordEvent.put("english", english);
                        mLikeWordEvent.put("created_at", current_time);
                        mLikeWordEvent.put("type","LikeEvent");
                        mLikeWordEvent.put("is_seen",false);

                        // The event document gets an id generated by Firestore; the liked toast
                        // and the push request follow only once the add succeeds.
                        Task<DocumentReference> likeEventTask = mFirestore.collection("events").add(mLikeWordEvent);

                        likeEventTask.addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                            @Override
                            public void onSuccess(DocumentReference documentReference) {
                                displayToast(getBaseContext().getString(R.string.liked));

                                String actee_user_id_push = author_user_id;
                                // Without an author id there is no token lookup and no push
                                // request.
                                if(actee_user_id_push != null && !actee_user_id_push.isEmpty()) {
                                    mFirestore.collection("devicetoken")
                                            .whereEqualTo("user_id", actee_user_id_push)
                                            .get()
                                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                @Override
                                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                    if (task.isSuccessful()) {
                                                        // Only the first device token is used
                                                        Iterator<QueryDocumentSnapshot> iterator = task.getResult().iterator();
                                                        // With no token document the event is still passed
                                                        // to sendEventPushNotificationToUser, just without
                                                        // an actee_token entry.
                                                        if (iterator.hasNext()) {
                                                            String actee_token_push = iterator.next().getString("token");
                                                            mLikeWordEvent.put("actee_token", actee_token_push);
                                                        }
                                                        sendEventPushNotificationToUser(mLikeWordEvent)
                                                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                                                    @Override
                                                                    public void onComplete(@NonNull Task<String> task) {
                                                                        // A failed push request does not affect the like,
                                                                        // which was already written to the counter and vote
                                                                        // documents.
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
                            }
                        });

                        // When the event add fails, no toast or push follows; the counter and vote
                        // writes issued above are separate and stay as written.
                        likeEventTask.addOnFailureListener(new OnFailureListener()
                        {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                            }
                        });
                    }
                } else {
                    // Signed-out users only get this toast; counts and icons stay unchanged.
                    displayToast(getBaseContext().getString(R.string.login_required_to_perform_action));
                }
            }
        });

        // Dislike click mirrors the like handler with the roles of the two counts swapped.
        mDislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!mIsConnected) {
                    Snackbar.make(view, getBaseContext().getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
                    return;
                }
                boolean notify = false;
                if (mCurrentUser != null) {
                    long oldUpVotes = mUpVotes, oldDownVotes = mDownVotes;
                    // Liked to disliked moves one vote across: 4 up and 1 down becomes 3 up and 2
                    // down, sending increments of -1 and +1.
                    if (mFeelingState == 1) {
                        mUpVotes = mUpVotes - 1;
                        mDownVotes = mDownVotes + 1;
                        mFeelingState = -1;
                        setLikeButtonState(false);
                        setDislikeButtonState(true);
                        notify = true;
                    } else if (mFeelingState == -1) {
                        mDownVotes = mDownVotes - 1;
                        mFeelingState = 0;
                        setDislikeButtonState(false);
                    } else {
                        mDownVotes = mDownVotes + 1;
                        mFeelingState = -1;
                        setDislikeButtonState(true);
                        notify = true;
                    }

                    mLikeCountText.setText(String.valueOf(mUpVotes));
                    mDislikeCountText.setText(String.valueOf(mDownVotes));

                    Map<String, Object> data_feelings_counter = new HashMap<>();
                    data_feelings_counter.put("slugs", slugs);
                    // Same increment rule as for likes: only the local change is added to the
                    // shared counter.
                    data_feelings_counter.put("upVotes", FieldValue.increment(mUpVotes - oldUpVotes));
                    data_feelings_counter.put("downVotes", FieldValue.increment(mDownVotes - oldDownVotes));
                    mFirestore.collection("feelings_counter").document(slugs).set(data_feelings_counter, SetOptions.merge());

                    String feeling_id = slugs + ":" + mCurrentUser.getUid();
                    Map<String, Object> data_feelings = new HashMap<>();
                    data_feelings.put("feeling_id", feeling_id);
                    data_feelings.put("feeling_state", mFeelingState);
                    data_feelings.put("slugs", slugs);
                    data_feelings.put("bambara", bambara);
                    data_feelings.put("francais", francais);
                    data_feelings.put("english", english);
                    data_feelings.put("author", mCurrentUser.getUid());
                    // Same vote document as the like handler, so one document holds either vote
                    // for this user and word.
                    mFirestore.collection("feelings").document(feeling_id).set(data_feelings, SetOptions.merge());

                    // Dislikes only show a toast; they add no event and request no push.
                    if (notify) {
                        displayToast(getBaseContext().getString(R.string.disliked));
                    }

                } else {
                    displayToast(getBaseContext().getString(R.string.login_required_to_perform_action));
                }
            }
        });

        final FloatingActionButton fab_share_word = findViewById(R.id.fab_share_word);
        // Shown at start; the comment box watcher hides it while text is typed.
        fab_share_word.show();

        fab_share_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!mIsConnected) {
                    Snackbar.make(view, getBaseContext().getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
                    return;
                }

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // The shared text is the word's web page address, built from the slug; the subject
                // lists all three translations.
                String website_and_the_word_slugs = "https://www.bambara-dict.example/voir-mot/" + slugs;
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Bambara: " + bambara + " - Francais: " + francais + " - English: " + english);
                sendIntent.putExtra(Intent.EXTRA_TEXT, website_and_the_word_slugs);
                // The chooser lets the user pick the target app, with a localized title.
                startActivity(Intent.createChooser(sendIntent, getBaseContext().getString(R.string.share_using)));
            }
        });

        final FloatingActionButton fab_add_new_word = findViewById(R.id.fab_add_new_word);
        final FloatingActionButton fab_view_activity_feed = findViewById(R.id.fab_view_activity_feed);
        final Button btnSendNewComment = (Button) findViewById(R.id.btnSendNewComment);

        // [Start listen input text changes]
        mTxtNewComment = (EditText) findViewById(R.id.txtNewComment);
        // Hides or shows the floating buttons on each edit depending on whether the box holds
        // text, and restarts the debounce checker.
        mTxtNewComment.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // While the box has text the three floating buttons are hidden; clearing it shows
                // them again.
                if (s.length() > 0) {
                    last_text_edit = System.currentTimeMillis();
                    handler.postDelayed(input_finish_checker, delay);

                    fab_add_new_word.hide();
                    fab_view_activity_feed.hide();
                    fab_share_word.hide();
                } else {
                    fab_add_new_word.show();
                    fab_view_activity_feed.show();
                    fab_share_word.show();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            // Each keystroke cancels the pending checker before afterTextChanged posts a new one,
            // so at most one is queued.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeCallbacks(input_finish_checker);
            }
        });
        // [END listen input text changes]

        // [START Handle the btnSendNewComment]
        btnSendNewComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!mIsConnected) {
                    Snackbar.make(view, getBaseContext().getString(R.string.no_connection), Snackbar.LENGTH_LONG).show();
                    return;
                }

                // Trimmed before the check, so a comment of only spaces counts as empty and shows
                // the no-empty-comments toast.
                String theNewComment = mTxtNewComment.getText().toString().trim();

                if (TextUtils.isEmpty(theNewComment)) {
                    displayToast(getBaseContext().getString(R.string.no_empty_comments_allowed));
                }
                else {
                    // if the current user is not null, we send it the new comment, otherwise, we ask him to login first
                    if (mCurrentUser != null) {
                        long current_time = new Date().getTime();
                        // The author field joins the display name and email with " + ", the form
                        // the list click handler splits; a null photo becomes an empty string, and
                        // slugs is passed for two of the arguments.
                        SingleComment new_comment = new SingleComment(
                                slugs,
                                mCurrentUser.getDisplayName() + " + " + mCurrentUser.getEmail(),
                                Objects.toString(mCurrentUser.getPhotoUrl(), ""),
                                mCurrentUser.getUid(),
                                theNewComment,
                                slugs,
                                current_time
                        );

                        Map<String, Object> comment_data = new HashMap<>();
                        // arrayUnion appends the comment to the stored comments array without
                        // reading it first, and merge keeps the other fields; an element equal to
                        // one already stored is not added again.
                        comment_data.put("comments", FieldValue.arrayUnion(new_comment));
                        mFirestore.collection("comments").document(slugs).set(comment_data, SetOptions.merge());

                        Map<String, Object> comment_id_data = new HashMap<>();
                        comment_id_data.put("comment_id", slugs);
                        // Update to update the single field comment_id
                        mFirestore.collection("comments").document(slugs).update(comment_id_data);

                        // Clearing the box also fires the text watcher, which shows the floating
                        // buttons again.
                        mTxtNewComment.setText("");

                        // Send a comment event and push notification for the new comment
                        mCommentEvent = new HashMap<>();
                        mCommentEvent.put("actor_user_id", mCurrentUser.getUid());
                        mCommentEvent.put("actor_displayName", mCurrentUser.getDisplayName());
                        mCommentEvent.put("actor_img_url", Objects.toString(mCurrentUser.getPhotoUrl(), ""));
                        mCommentEvent.put("actee_user_id", author_user_id);
                        mCommentEvent.put("actee_displayName", added_by);
                        mCommentEvent.put("actee_img_url", "");
                        mCommentEvent.put("slugs", slugs);
                        mCommentEvent.put("bambara", bambara);
                        mCommentEvent.put("francais", francais);
                        mCommentEvent.put("english", english);
                        mCommentEvent.put("created_at", current_time);
                        mCommentEvent.put("type","CommentEvent");
                        mCommentEvent.put("is_seen",false);

                        // Same event flow as for likes, with type CommentEvent; the comment itself
                        // is already written whatever happens to this event.
                        Task<DocumentReference> addCommentEventTask = mFirestore.collection("events").add(mCommentEvent);

                        addCommentEventTask.addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                            @Override
                            public void onSuccess(DocumentReference documentReference) {
                                // Success here covers only the event document; the push request
                                // follows the token lookup below.
                                Log.d(TAG, "new comment word event sent with ID: " + documentReference.getId());

                                String actee_user_id_push = author_user_id;
                                if(actee_user_id_push != null && !actee_user_id_push.isEmpty()) {
                                    mFirestore.collection("devicetoken")
                                            .whereEqualTo("user_id", actee_user_id_push)
                                            .get()
                                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                @Override
                                                public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                    if (task.isSuccessful()) {
                                                        // Only the first device token is used
                                                        Iterator<QueryDocumentSnapshot> iterator = task.getResult().iterator();
                                                        // With no token document the event is still sent,
                                                        // just without an actee_token entry.
                                                        if (iterator.hasNext()) {
                                                            String actee_token_push = iterator.next().getString("token");
                                                            mCommentEvent.put("actee_token", actee_token_push);
                                                        }
                                                        sendEventPushNotificationToUser(mCommentEvent)
                                                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                                                    @Override
                                                                    public void onComplete(@NonNull Task<String> task) {
                                                                        // A failed push request leaves the saved comment and
                                                                        // event unchanged.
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
                            }
                        });

                        addCommentEventTask.addOnFailureListener(new OnFailureListener()
                        {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // The comment is already saved; only the event and the push that
                                // follows it are lost.
                                Log.w(TAG, "Error sending comment word event", e);
                            }
                        });
                    } else {
                        // Signed-out users get this toast and the typed text stays in the box.
                        displayToast(getBaseContext().getString(R.string.login_required_to_perform_action));
                    }
                }
            }
        });
        // [END Handle the btnSendNewComment]

        // Fetch all the word comments
        mQuery = mFirestore.collection("comments")
                .whereEqualTo("comment_id", slugs);

        // One-time read of the comments document whose comment_id equals the slug; the snapshot
        // listener below is attached to this same query object.
        mQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        // CALL the constructor in Comment.java
                        Comment comment = document.toObject(Comment.class).withId(document.getId());
                        List<SingleComment> comments = comment.getComments();
                        // Only a non-empty comments array replaces the list; a missing or empty
                        // array keeps what is already shown.
                        if(comments != null && !comments.isEmpty()) {
                            // Clear then addAll replaces the contents in place, so the adapter's
                            // reference to the list stays valid.
                            mSingleComments.clear();
                            mSingleComments.addAll(comments);
                            // A document with no comments leaves the list empty.
                            new CommentDataLoader(mSingleComments, mCommentListAdapter).execute("");
                            mListView.setAdapter(mCommentListAdapter);
                        }
                    }
                }
            }
        });

        // run the listener until the screen is destroyed
        mCommentsListener = mQuery.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots,
                                @Nullable FirebaseFirestoreException e) {
                // On a listener error the event is dropped and the list keeps its last contents;
                // when e is null, snapshots is non-null.
                if (e != null) {
                    return;
                }

                // The first event reports every matching document as ADDED, so the list is filled
                // here as well as by the get above; later edits arrive as MODIFIED.
                for (DocumentChange dc : snapshots.getDocumentChanges()) {
                    switch (dc.getType()) {
                        case ADDED:
                        case MODIFIED:
                            Comment comments = dc.getDocument().toObject(Comment.class).withId(dc.getDocument().getId());
                            if(comments != null)
                            {
                                List<SingleComment> comments_to_load = comments.getComments();
                                // An emptied comments array leaves the old comments on screen.
                                if(comments_to_load != null && !comments_to_load.isEmpty()) {
                                    mSingleComments.clear();
                                    mSingleComments.addAll(comments_to_load);
                                    // Notify our adapter that our dataset has changed, and thus the view will need to be updated
                                    mCommentListAdapter.notifyDataSetChanged();
                                }
                            }
                            break;
                        // A removed comments document leaves the list unchanged.
                        case REMOVED:
                            break;
                    }
                }
            }
        });
        // [END all comments listener]
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the comments listener so no updates reach the adapter after the screen is gone;
        // the registration is always set in onCreate before this can run.
        mCommentsListener.remove();
    }
}
