package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.FirebaseFunctionsException;
import com.google.firebase.functions.HttpsCallableReference;
import com.google.firebase.functions.HttpsCallableResult;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * MainActivity: This is the main activity that shows the search screen.
 */
public class MainActivity extends BaseActivity {

    // Constant(s)
    public static final int LIMIT = 10;
    public static final String TAG = "MainActivity";

    // Variable(s)
    public String mFrom = "";
    public String mTo = "";
    public List<Word> mWords;
    public SharedPreferences.Editor mEditor;
    public PublishSubject<String> mSubject;
    public Intent mIntent;
    public Bundle mExtras;
    public EditText mInput;

    // Firebase
    public FirebaseFirestore mFirestore;
    public Query mQuery;

    public ListView mListView;
    public WordListAdapter mWordListAdapter;

    // Variable(s)
    public RelativeLayout mRelativeLayoutRandomBtnAndWord;

    public OfflineWordListAdapter mOfflineWordListAdapter;
    public OfflineDatabase mOfflineDatabase;
    public OfflineDictionary mOfflineDictionary;

    // Widget(s)
    public ImageView mWordOfTheDayHeartIcon;
    public TextView mWordOfTheDayLikeCountText;
    public TextView mWordOfTheDayTextView;
    public Word mWordToBeViewed;

    // Handle Word of The Day
    public Word mWordOfTheDay = null;
    public String mIndexWordOfDay;
    public String mDayString;
    public FirebaseFunctions mFunctions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inject content view
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.content_main, null, false);
        mDrawer.addView(contentView, 0);

        // tell auto-complete to search only after waiting for a tenth of a second
        mSubject = PublishSubject.create();
        mSubject
                .debounce(100L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .distinctUntilChanged()
                .subscribe(arg -> {

                    // Recheck device connectivity status to be sure
                    if (updateConnectivityStatus()) {

                        // If there is there is some kind of network available, then display word search result(s) from Firestore database
                        // else display offline search result(s)
                        mListView.setAdapter(mIsConnected ? mWordListAdapter : mOfflineWordListAdapter);
                    }

                    // An empty string, including one left after deleting all text, hides the list
                    // and shows the random-word panel instead of querying.
                    if (arg.length() == 0) {
                        // Show random feature and word of the day only when the search box is empty
                        mListView.setVisibility(View.GONE);
                        mRelativeLayoutRandomBtnAndWord.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mRelativeLayoutRandomBtnAndWord.setVisibility(View.GONE);
                        // Only the last character of the input is bumped, so the char array holds
                        // at most one element and the loop below runs once at most.
                        char[] lastCharacters = (arg.length() > 1) ? arg.substring(arg.length() - 1).toCharArray() : arg.toCharArray();

                        // Get end code: the last character is replaced by the next character to bound the range query
                        String tmpEndCode = arg;
                        for (char lastCharacter : lastCharacters) {
                            // A trailing space is left as is, so "ab " keeps "ab " as its end
                            // code.
                            if (lastCharacter != ' ') {
                                // Maps a character to the next one: 'c' gives 'd', so "abc"
                                // yields the end code "abd"; 'z' gives '{', which sorts after it.
                                char nextCharacter = (char) (lastCharacter + 1);
                                String nextCharacterText = Character.toString(nextCharacter);
                                tmpEndCode = tmpEndCode.substring(0, tmpEndCode.length() - 1) + nextCharacterText;
                            }
                        }

                        // By now, from and to will be set properly
                        if (mIsConnected) {
                            // The bounds and ordering use the field named by mFrom, so a query
                            // only matches documents of the current source language; mFrom must be
                            // set by the spinner or preferences before any text arrives.
                            mQuery = mFirestore
                                    .collection("words")
                                    .whereGreaterThanOrEqualTo(mFrom, arg.trim())
                                    .whereLessThan(mFrom, tmpEndCode)
                                    .orderBy(mFrom)
                                    .startAt(arg.trim())
                                    .limit(LIMIT);
                            // Runs the query just built in mQuery; this must come after the
                            // assignment because findAndLoadResult reads the field, not a
                            // parameter.
                            findAndLoadResult(arg, tmpEndCode);
                        } else { // Query offline database
                            mOfflineDictionary.loadData(arg.trim(), mOfflineDatabase, mOfflineWordListAdapter);
                        }
                    }
                });

        // Displays AdMobs by sending a request to Google AdMobs server
        LoadAdFromAdView( (AdView) findViewById(R.id.adViewMain) );

        // Access a Cloud Firestore instance from your Activity
        final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // Enable local persistence with an unlimited cache size
        FirebaseFirestoreSettings.Builder settingsBuilder = new FirebaseFirestoreSettings.Builder();
        settingsBuilder.setPersistenceEnabled(true);
        settingsBuilder.setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED);
        FirebaseFirestoreSettings settings = settingsBuilder.build();
        // Settings are applied before the first query below is created from this instance.
        firestore.setFirestoreSettings(settings);
        mFirestore = firestore;
        mQuery = firestore.collection("words");

        // Get the analytics instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(MainActivity.this);

        // Get firebase functions instance
        mFunctions = FirebaseFunctions.getInstance();

        /*
         * Update device connectivity status
         */

        // Check for connectivity. If none is found, you can display the standalone application-assets-based offline dictionary
        updateConnectivityStatus();

        // Let the app rater know the app has launched
        AppRater.app_launched(MainActivity.this, FirebaseAuth.getInstance().getCurrentUser(), firestore);

        Spinner spinner = (Spinner) findViewById(R.id.planets_spinner);

        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.planets_array, R.layout.spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                Log.d(TAG, "Spinner selection: " + adapterView.getItemAtPosition(position).toString()  + " at pos: " + position);

                /*
                 * Get from and to languages from the selected language pair
                 */
                switch (position)
                {
                    case 0:
                        mFrom = "francais";
                        mTo = "bambara";
                        break;
                    case 1:
                        mFrom = "english";
                        mTo = "bambara";
                        break;
                    case 2:
                        mFrom = "bambara";
                        mTo = "francais";
                        break;
                    case 3:
                        mFrom = "bambara";
                        mTo = "english";
                        break;
                }

                // add language-pair to the shared preferences database
                mEditor.putString("fromLanguage", mFrom);
                mEditor.putString("toLanguage", mTo);
                mEditor.apply();

                ArrayList<Word> words = new ArrayList<Word>();
                // A fresh adapter is built on every selection so result rows use the newly chosen
                // language pair.
                mWordListAdapter = new WordListAdapter(MainActivity.this, words, mFrom, mTo);

                // For offline dictionary
                mOfflineDictionary = new OfflineDictionary(MainActivity.this);

                // Get a database initializer for creating an offline dictionary
                OfflineDatabaseInitializer offlineDatabaseInitializer = new OfflineDatabaseInitializer(getBaseContext());

                // Initialize a database for the created dictionary if it does not exist.
                offlineDatabaseInitializer.initializeDataBase();


                mOfflineDatabase = new OfflineDatabase(offlineDatabaseInitializer);

                mOfflineWordListAdapter = new OfflineWordListAdapter(MainActivity.this, mOfflineDatabase, mFrom, mTo);


                // Show offline results in the list by default
                mListView = (ListView) findViewById(R.id.word_list);
                // The list starts on the offline adapter after each selection; the search callback
                // swaps it to the online adapter once connectivity is rechecked.
                mListView.setAdapter(mOfflineWordListAdapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // Check the language preferences previously selected to dynamically display results
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        // Defaults to the French-to-Bambara pair when nothing was saved; the switch below maps any
        // unknown pair to position 0 as well.
        mFrom = sharedPref.getString("fromLanguage", "francais");
        mTo = sharedPref.getString("toLanguage", "bambara");
        // Assigned after the spinner listener is registered but before setSelection, since the
        // listener writes through mEditor.
        mEditor = sharedPref.edit();

        // Concatenating the two names gives one key per pair, e.g. "bambara" + "english" =
        // "bambaraenglish" for position 3.
        switch (mFrom + mTo)
        {
            case "francaisbambara":
                spinner.setSelection(0);
                break;
            case "englishbambara":
                spinner.setSelection(1);
                break;
            case "bambarafrancais":
                spinner.setSelection(2);
                break;
            case "bambaraenglish":
                spinner.setSelection(3);
                break;
            default:
                spinner.setSelection(0);
                break;
        }

        // Focus on the input edittext
        mInput = (EditText) findViewById(R.id.editTextSearchedInput);
        mInput.requestFocus();

        /*****************************************************************************************
         *
         * Getting word of the day
         *
         *****************************************************************************************/
        mRelativeLayoutRandomBtnAndWord = (RelativeLayout) findViewById(R.id.relativeLayoutList);
        mRelativeLayoutRandomBtnAndWord.setVisibility((View.GONE));

        // Get Heart Icon
        mWordOfTheDayHeartIcon = (ImageView) findViewById(R.id.heart_icon);
        mWordOfTheDayHeartIcon.setVisibility(View.GONE);

        // Get like count position
        mWordOfTheDayLikeCountText = (TextView) findViewById(R.id.word_of_day_like_count_text);

        // Get word of the day text view
        mWordOfTheDayTextView = (TextView) findViewById(R.id.word_of_day_text);

        // Get word of the day
        setWordOfTheDay();

        CardView cardViewListContainer = (CardView) findViewById(R.id.list_card_view);
        cardViewListContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mWordOfTheDay != null)
                {
                    /*
                     * Get new intent for viewing the searched result
                     * Switch to VoirMot Activity
                     *
                     */
                    mIntent = new Intent(MainActivity.this, VoirMot.class);
                    mExtras = new Bundle();
                    mExtras.putString("SLUGS", mWordOfTheDay.slugs);
                    mExtras.putString("AUTHOR_USER_ID", mWordOfTheDay.author_user_id);
                    mExtras.putString("BAMBARA", mWordOfTheDay.bambara);
                    mExtras.putString("FRANCAIS", mWordOfTheDay.francais);
                    mExtras.putString("ENGLISH", mWordOfTheDay.english);
                    mExtras.putString("ADDED_BY", mWordOfTheDay.added_by);
                    mExtras.putString("ADDED_ON", Long.toString(mWordOfTheDay.added_on));
                    mIntent.putExtras(mExtras);
                    startActivity(mIntent);
                }

            }
        });

        // Configure Random Word Button
        FloatingActionButton randomFab = (FloatingActionButton) findViewById(R.id.random_word_btn);
        randomFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared first so a tap on the card while the new random word loads opens nothing
                // instead of the previous word.
                mWordOfTheDay = null;
                mWordOfTheDayLikeCountText.setText("");
                mWordOfTheDayHeartIcon.setVisibility(View.GONE);

                // Get random integer
                int randomWordIndex = getRandomInt(1, 4000);
                mQuery = mFirestore
                        .collection("words")
                        .whereEqualTo("word_id", String.valueOf(randomWordIndex))
                        .limit(1L);

                mQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {

                            for (QueryDocumentSnapshot document : task.getResult()) {
                                Word word = document.toObject(Word.class).withId(document.getId());
                                mWordOfTheDay = word;
                                mWordOfTheDayTextView.setText(mWordOfTheDay.bambara);
                                mRelativeLayoutRandomBtnAndWord.setVisibility(View.VISIBLE);

                                /*****************************************************************************************
                                 *
                                 * Getting like counter for today's word
                                 *
                                 *****************************************************************************************/

                                // Fetch Likes count corresponding to the word fetched from Firestore Database
                                mQuery = mFirestore
                                        .collection("feelings_counter")
                                        .whereEqualTo("slugs", mWordOfTheDay.slugs)
                                        .limit(1L);

                                mQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                    @Override
                                    public void onComplete(Task<QuerySnapshot> task) {

                                        if (task.isSuccessful()) {

                                            for (QueryDocumentSnapshot document1 : task.getResult()) {

                                                // A counter document without an upVotes field gives
                                                // null here, and Long.toString would then fail on
                                                // unboxing.
                                                Long upvotes = document1.getLong("upVotes");

                                                // Display number of upscores
                                                mWordOfTheDayLikeCountText.setText(Long.toString(upvotes));
                                                // Make heart field visible
                                                mWordOfTheDayHeartIcon.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                });

                            }
                        }
                    }
                });
            }
        });

        //WoT List View

        ArrayList<Word> words = new ArrayList<Word>();
        mWordListAdapter = new WordListAdapter(MainActivity.this, words, mFrom, mTo);

        // By default set the ArrayAdapter for MainActivity.this to use Firebase in case there is a network connection
        mListView = (ListView) findViewById(R.id.word_list);
        mListView.setAdapter(mWordListAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
                /*
                 * Get new intent for viewing the searched result
                 * Switch to VoirMot Activity
                 *
                 */


                if(mIsConnected)
                {
                    mWordToBeViewed = (Word) adapter.getItemAtPosition(position);

                    mIntent = new Intent(MainActivity.this, VoirMot.class);
                    mExtras = new Bundle();
                    mExtras.putString("SLUGS", mWordToBeViewed.slugs);
                    mExtras.putString("AUTHOR_USER_ID", mWordToBeViewed.author_user_id);
                    mExtras.putString("BAMBARA", mWordToBeViewed.bambara);
                    mExtras.putString("FRANCAIS", mWordToBeViewed.francais);
                    mExtras.putString("ENGLISH", mWordToBeViewed.english);
                    mExtras.putString("ADDED_BY", mWordToBeViewed.added_by);
                    mExtras.putString("ADDED_ON", Long.toString(mWordToBeViewed.added_on));
                }

                else // Offline
                {
                    OfflineWord offlineWord = (OfflineWord) adapter.getItemAtPosition(position);
                    // Display everything into VoirMot activity
                    mIntent = new Intent(MainActivity.this, VoirMot.class);
                    mExtras = new Bundle();
                    mExtras.putString("BAMBARA", offlineWord.bambara);
                    // An offline row holds one translation; its language code picks which extra
                    // carries it, anything other than "fr" being sent as English.
                    if(offlineWord.language.equalsIgnoreCase("fr"))
                    {
                        mExtras.putString("FRANCAIS", offlineWord.word);
                    }
                    else
                    {
                        mExtras.putString("ENGLISH", offlineWord.word);
                    }
                }



                mIntent.putExtras(mExtras);
                startActivity(mIntent);

            }
        });

        // Search the database when the text is changed
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit is pushed into the subject, which waits 100 ms before a search so
                // fast typing triggers one query.
                mSubject.onNext(editable.toString());
            }
        });

    }

    /**
     * Sends today's word to the setNewWordOfTheDay cloud function and returns a task with the
     * string the function answers with. mWordOfTheDay, mIndexWordOfDay and mDayString must already
     * be set.
     */
    public Task<String> setNewWordOfTheDayInDB()
    {
        long timestamp = System.currentTimeMillis();

        // Create new Word Of Day data
        Map<String, Object> data = new HashMap<>();
        data.put("id", mIndexWordOfDay);
        data.put("day", mDayString);
        data.put("bambara", mWordOfTheDay.bambara);
        data.put("timestamp", timestamp);

        // Call the cloud function with the new word of the day data
        HttpsCallableReference callable = mFunctions.getHttpsCallable("setNewWordOfTheDay");
        return callable.call(data)
                .continueWith(new Continuation<HttpsCallableResult, String>() {
                     @Override
                     public String then(Task<HttpsCallableResult> task) throws Exception {
                         // This continuation runs on either success or failure, but if the task
                         // has failed then getResult() will throw an Exception which will be
                         // propagated down.
                         String result = (String) task.getResult().getData();
                         return result;
                     }
                 });
    }

    /**
     * Looks for a wordofday entry with today's index and day; when none is found, asks the cloud
     * function to create one.
     */
    public void doWeHaveDailyWordSetForTodayInDB()
    {
        Log.d(TAG, "Before: " + mDayString + ", " + mIndexWordOfDay);

        mQuery = mFirestore.collection("wordofday")
                .whereEqualTo("id", mIndexWordOfDay)
                .whereEqualTo("day", mDayString)
                .limit(1L);

        mQuery.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // Counts the returned documents only to tell an empty result from a non-empty
                    // one.
                    int i = 0;
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        i++;
                    }
                    if(i == 0)
                    {
                        setNewWordOfTheDayInDB().addOnCompleteListener(new OnCompleteListener<String>() {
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
                } else {
                    Log.d(TAG, "Error getting documents: ", task.getException());
                }
            }
        });
    }

    /**
     * Runs the query already held in mQuery, then a second query with the first letter
     * capitalized, appending both result sets to mWords.
     */
    public void findAndLoadResult(CharSequence tmpCharSequence, String tmpEndCode)
    {
        mQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    QuerySnapshot querySnapshot = task.getResult();
                    // Both paths use the same mWords list, so the second query's words are added
                    // after the first query's words.
                    if(querySnapshot != null)
                    {
                        mWords = new ArrayList<>();
                        for (QueryDocumentSnapshot document : querySnapshot) {

                            Word word = document.toObject(Word.class).withId(document.getId());
                            mWords.add(word);

                            Log.d(TAG, "Word: " + document.getString("english"));

                            logFoundWordsIntoFacebookAndGoogleAnalytics(word.slugs);
                        }

                        // To reset word list adapter with the new list
                        DataLoader tmpDataLoader = new DataLoader(mWords, mWordListAdapter);
                        tmpDataLoader.execute(tmpCharSequence.toString());

                        mListView.setAdapter(mWordListAdapter);

                        // The capitalized query is skipped for a single character and for input of
                        // spaces only, where substring(0, 1) would have nothing to capitalize.
                        if(tmpCharSequence.length() > 1 && tmpCharSequence.toString().trim().length() > 0)
                        {
                            // upper case the first string character
                            String tmpNewStringStart = tmpCharSequence.toString().trim();
                            // "mali" becomes "Mali", and its end code "malj" becomes "Malj".
                            String tmpNewStringStartUpperFirstChar = tmpNewStringStart.substring(0, 1).toUpperCase() + tmpNewStringStart.substring(1);

                            // This search's list; a newer search replaces mWords.
                            final List<Word> tmpWords = mWords;
                            mQuery = mFirestore
                                    .collection("words")
                                    .whereGreaterThanOrEqualTo(mFrom, tmpNewStringStartUpperFirstChar)
                                    .whereLessThan(mFrom, tmpEndCode.substring(0, 1).toUpperCase() + tmpEndCode.substring(1))
                                    .orderBy(mFrom)
                                    .startAt(tmpNewStringStartUpperFirstChar)
                                    .limit(LIMIT);

                            mQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                @Override
                                public void onComplete(Task<QuerySnapshot> task2) {
                                    // Dropped when a newer search has replaced the list.
                                    if (task2.isSuccessful() && tmpWords == mWords) {
                                        for (QueryDocumentSnapshot document : task2.getResult()) {
                                            Word word2 = document.toObject(Word.class).withId(document.getId());
                                            mWords.add(word2);

                                            Log.d(TAG, "Word2: " + document.getString("english"));

                                            logFoundWordsIntoFacebookAndGoogleAnalytics(word2.slugs);
                                        }

                                        // To reset word list adapter with the new list
                                        DataLoader tmpDataLoader = new DataLoader(mWords, mWordListAdapter);
                                        tmpDataLoader.execute(tmpCharSequence.toString());

                                        mListView.setAdapter(mWordListAdapter);
                                    }
                                }
                            });
                        }
                    }

                }
            }
        });
    }

    /**
     * Returns floor(Math.random()*max + min), between min and max+min-1; for (1, 4000) that is 1
     * to 4000.
     */
    public int getRandomInt(int min, int max)
    {
        return (int) (Math.random() * max + min);
    }

    public void logFoundWordsIntoFacebookAndGoogleAnalytics(String slugs)
    {
        // Log To FireBase Analytics
        // Add holder with the word that was found
        Bundle bundle = new Bundle();
        bundle.putString("search_term", slugs);
        mFirebaseAnalytics.logEvent("search", bundle);

        // Log the search term to Facebook Analytics on custom event
        AppEventsLogger logger = AppEventsLogger.newLogger(getBaseContext(), getBaseContext().getString(R.string.facebook_application_id));
        Bundle params = new Bundle();
        params.putString("fb_mobile_search", slugs);
        logger.logEvent("word_searched", params);

    }

    /**
     * Builds the day index from day then month with no padding, e.g. 5 March gives "53" and
     * mDayString "532024"-style values with the year appended. The index also serves as the
     * word_id to look up, so the same word returns each year on that date.
     */
    public void setWordOfTheDay()
    {
        // Generate a word of the day index based on local date of the day where Timezone is set to default
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int dayInt = calendar.get(Calendar.DAY_OF_MONTH);
        // get month from calendar
        int monthInt = calendar.get(Calendar.MONTH) + 1;
        // The values are not padded, so different dates can share an index: 11 January and 1
        // November both give "111".
        mIndexWordOfDay = String.valueOf(dayInt) + String.valueOf(monthInt);
        // append the year to get a per-day index
        int year = calendar.get(Calendar.YEAR);
        mDayString = mIndexWordOfDay + String.valueOf(year);

        mQuery = mFirestore
                .collection("words")
                .whereEqualTo("word_id", mIndexWordOfDay)
                .limit(1L);

        mQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {

                    for (QueryDocumentSnapshot document : task.getResult()) {
                        Word word = document.toObject(Word.class).withId(document.getId());
                        mWordOfTheDay = word;
                        mWordOfTheDayTextView.setText(mWordOfTheDay.bambara);
                        mRelativeLayoutRandomBtnAndWord.setVisibility(View.VISIBLE);
                        // Fetch Likes count corresponding to the word fetched from Firestore Database
                        mQuery = mFirestore
                                .collection("feelings_counter")
                                .whereEqualTo("slugs", mWordOfTheDay.slugs)
                                .limit(1L);

                        mQuery.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {

                                if (task.isSuccessful()) {

                                    for (QueryDocumentSnapshot document1 : task.getResult()) {

                                        Long upvotes = document1.getLong("upVotes");

                                        // Display number of upscores
                                        mWordOfTheDayLikeCountText.setText(Long.toString(upvotes));
                                        // Make heart field visible
                                        mWordOfTheDayHeartIcon.setVisibility(View.VISIBLE);
                                    }
                                }
                            }

                        });

                        // Add wot to wot collection if it does not exist
                        doWeHaveDailyWordSetForTodayInDB();
                    }
                }
            }
        });
    }
}
