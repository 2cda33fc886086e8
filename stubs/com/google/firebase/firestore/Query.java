// Stand-in for Firestore's Query: the published names over the shrunk y, plus snapshot listeners.
package com.google.firebase.firestore;

import c.f.d.r.l;
import c.f.d.r.y;
import c.f.d.r.z;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Query extends y {
    public enum Direction { ASCENDING, DESCENDING }

    public Query(l db, String path) {
        super(db, path);
    }

    public Query whereEqualTo(String field, Object value) {
        return (Query) a(field, value);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = (Query) a(field);
        q.descending = direction == Direction.DESCENDING;
        return q;
    }

    public Query limit(long n) {
        return (Query) a(n);
    }

    public Task<QuerySnapshot> get() {
        List<z> docs = matches();
        return Tasks.forResult(new QuerySnapshot(docs, changes(new HashMap<>(), docs)));
    }

    /** First a snapshot of the current matches (all ADDED), then one after each write that changes them, until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Map<String, z> seen = new HashMap<>();
        return watch(new Runnable() {
            boolean first = true;

            public void run() {
                List<z> docs = matches();
                List<DocumentChange> changes = changes(seen, docs);
                if (first || !changes.isEmpty()) {
                    QuerySnapshot snapshot = new QuerySnapshot(docs, changes);
                    TaskExecutors.MAIN_THREAD.execute(() -> listener.onEvent(snapshot, null));
                }
                first = false;
            }
        })::run;
    }

    /** Changes from the seen documents to docs; seen becomes docs. */
    private static List<DocumentChange> changes(Map<String, z> seen, List<z> docs) {
        List<DocumentChange> changes = new ArrayList<>();
        Map<String, z> gone = new HashMap<>(seen);
        seen.clear();
        for (z doc : docs) {
            z old = gone.remove(doc.getId());
            if (old == null || !old.getData().equals(doc.getData())) {
                changes.add(new DocumentChange(old == null ? DocumentChange.Type.ADDED : DocumentChange.Type.MODIFIED, doc));
            }
            seen.put(doc.getId(), doc);
        }
        for (z doc : gone.values()) changes.add(new DocumentChange(DocumentChange.Type.REMOVED, doc));
        return changes;
    }
}
