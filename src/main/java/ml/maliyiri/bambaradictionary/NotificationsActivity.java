/*
 * Queries the events whose actee is the signed-in user, newest first, renders them with
 * FeedsActivity.showEvents, then marks each unseen one as seen and asks the base class to refresh
 * the unread count. With no signed-in user, nothing is queried.
 */
package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import java.util.Collections;
import java.util.Map;

/**
 * The signed-in user's notifications: the events about them, newest first. Showing them marks them
 * seen, which clears the unread badge.
 */
public class NotificationsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_notifications, null, false);
        mDrawer.addView(contentView, 0);

        FirebaseUser user = mAuth.getCurrentUser();
        // Signed out, the screen keeps an empty list.
        if (user == null) {
            return;
        }
        final ListView list = findViewById(R.id.notifications_list);
        final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        firestore.collection("events")
                .whereEqualTo("actee_user_id", user.getUid())
                .orderBy("created_at", Query.Direction.DESCENDING)
                .get()
                .addOnSuccessListener(events -> {
                    FeedsActivity.showEvents(list, events.getDocuments());
                    Map<String, Object> seen = Collections.singletonMap("is_seen", true);
                    for (DocumentSnapshot event : events.getDocuments()) {
                        // A missing is_seen field counts as unseen; documents already true need no
                        // write.
                        if (!Boolean.TRUE.equals(event.getBoolean("is_seen"))) {
                            firestore.collection("events").document(event.getId()).update(seen);
                        }
                    }
                    // Runs once the update requests are issued; they are not awaited first.
                    setUnreadNotificationsCount();
                });
    }
}
