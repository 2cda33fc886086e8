/*
 * Fetches the newest events from Firestore and hands them to showEvents, which
 * NotificationsActivity also uses to render its list. Each row's first line joins the actor's
 * display name with a localized phrase chosen by action from the event type, and the second line
 * is the event's Bambara word. The query is asynchronous, so the list stays empty until its
 * success listener runs.
 */
package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.List;

/**
 * The community's latest activity: words added, liked and commented on, and new followers.
 */
public class FeedsActivity extends BaseActivity {

    /**
     * Caps how many events the feed fetches.
     */
    public static final int LIMIT = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_feeds, null, false);
        mDrawer.addView(contentView, 0);

        final ListView list = findViewById(R.id.feeds_list);
        // Sorting by created_at descending before limit keeps the LIMIT most recent events.
        FirebaseFirestore.getInstance().collection("events")
                .orderBy("created_at", Query.Direction.DESCENDING)
                .limit(LIMIT)
                .get()
                .addOnSuccessListener(events -> showEvents(list, events.getDocuments()));
    }

    /** Lists events, a row each: who did what, then the Bambara word concerned if any. */
    public static void showEvents(ListView list, List<DocumentSnapshot> events) {
        // Replaces any adapter the list had; resource 0 is unused because getView builds rows with
        // twoLineRow.
        list.setAdapter(new ArrayAdapter<DocumentSnapshot>(list.getContext(), 0, events) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DocumentSnapshot event = getItem(position);
                // An unknown type adds an empty phrase after the name, and an event with no
                // bambara field gets an empty second line.
                return WordListAdapter.twoLineRow(convertView, parent,
                        event.getString("actor_displayName") + " " + action(getContext(), event),
                        event.getString("bambara"));
            }
        });
    }

    private static String action(Context context, DocumentSnapshot event) {
        // String.valueOf turns a missing type into "null", so the switch never receives null and
        // such an event falls to the empty default.
        switch (String.valueOf(event.getString("type"))) {
            case "AddWordEvent":
                return context.getString(R.string.event_add_word);
            case "LikeEvent":
                return context.getString(R.string.event_like);
            case "CommentEvent":
                return context.getString(R.string.event_comment);
            case "FollowEvent":
                // Only the follow phrase takes an argument: the followed user's display name is
                // formatted into event_follow.
                return context.getString(R.string.event_follow, event.getString("actee_displayName"));
            default:
                return "";
        }
    }
}
