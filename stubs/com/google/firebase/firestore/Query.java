// Stand-in for Firestore's Query: filters, order, cursor and limit over one in-memory collection, plus snapshot listeners.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final List<Predicate<Map<String, Object>>> filters = new ArrayList<>();
    private String order;
    private boolean descending;
    private Object start;
    private long limit = Long.MAX_VALUE;

    Query(FirebaseFirestore db, String path) {
        this.db = db;
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(db, path);
        q.filters.addAll(filters);
        q.order = order;
        q.descending = descending;
        q.start = start;
        q.limit = limit;
        return q;
    }

    /** A document lacking the field never matches. */
    private Query where(String field, Predicate<Object> test) {
        Query q = copy();
        q.filters.add(doc -> doc.containsKey(field) && test.test(doc.get(field)));
        return q;
    }

    /** Firestore's order of types: null, booleans, numbers, strings, others. */
    private static int rank(Object o) {
        return o == null ? 0 : o instanceof Boolean ? 1 : o instanceof Number ? 2 : o instanceof String ? 3 : 4;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        int r = rank(a) - rank(b);
        // Here every rank-4 value compares equal; real Firestore puts timestamps before strings
        // and orders arrays, maps and similar values among themselves.
        if (r != 0 || rank(a) == 0 || rank(a) == 4) return r;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable<Object>) a).compareTo(b);
    }

    /** Numbers compare by value. */
    public Query whereEqualTo(String field, Object value) {
        return where(field, v -> v instanceof Number && value instanceof Number ? compare(v, value) == 0 : Objects.equals(v, value));
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, v -> rank(v) == rank(value) && compare(v, value) >= 0);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, v -> rank(v) == rank(value) && compare(v, value) < 0);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        // A second orderBy replaces the first here, whereas real Firestore adds it as a further
        // sort key.
        q.order = field;
        q.descending = direction == Direction.DESCENDING;
        return q;
    }

    /** The first value bounds the order field, inclusive. */
    public Query startAt(Object... values) {
        Query q = copy();
        q.start = values[0];
        return q;
    }

    public Query limit(long n) {
        Query q = copy();
        q.limit = n;
        return q;
    }

    public Task<QuerySnapshot> get() {
        List<QueryDocumentSnapshot> docs = matches();
        // The task comes back already complete, whereas the real get() completes later, once the
        // server or cache has been read.
        return Tasks.forResult(new QuerySnapshot(docs, changes(new HashMap<>(), docs)));
    }

    /** The matching documents now, in insertion order unless ordered. */
    private List<QueryDocumentSnapshot> matches() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        db.docs(path).forEach((id, doc) -> {
            if (filters.stream().allMatch(f -> f.test(doc)) && (order == null || doc.containsKey(order))) {
                found.add(new QueryDocumentSnapshot(new DocumentReference(db, path, id), doc));
            }
        });
        // With no orderBy the results keep insertion order, whereas real Firestore returns them by
        // document id.
        if (order != null) {
            Comparator<QueryDocumentSnapshot> byOrder = (p, q) -> compare(p.get(order), q.get(order));
            found.sort(descending ? byOrder.reversed() : byOrder);
            if (start != null) found.removeIf(d -> (descending ? -1 : 1) * compare(d.get(order), start) < 0);
        }
        return found.size() > limit ? new ArrayList<>(found.subList(0, (int) limit)) : found;
    }

    /** First a snapshot of the current matches (all ADDED), then one after each write that changes them, until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Map<String, QueryDocumentSnapshot> seen = new HashMap<>();
        Runnable watcher = new Runnable() {
            boolean first = true;

            public void run() {
                List<QueryDocumentSnapshot> docs = matches();
                List<DocumentChange> changes = changes(seen, docs);
                if (first || !changes.isEmpty()) {
                    QuerySnapshot snapshot = new QuerySnapshot(docs, changes);
                    TaskExecutors.MAIN_THREAD.execute(() -> listener.onEvent(snapshot, null));
                }
                first = false;
            }
        };
        db.watchers.add(watcher);
        watcher.run();
        return () -> db.watchers.remove(watcher);
    }

    /** Changes from the seen documents to docs; seen becomes docs. */
    private static List<DocumentChange> changes(Map<String, QueryDocumentSnapshot> seen, List<QueryDocumentSnapshot> docs) {
        List<DocumentChange> changes = new ArrayList<>();
        Map<String, QueryDocumentSnapshot> gone = new HashMap<>(seen);
        seen.clear();
        for (QueryDocumentSnapshot doc : docs) {
            QueryDocumentSnapshot old = gone.remove(doc.getId());
            if (old == null || !old.getData().equals(doc.getData())) {
                changes.add(new DocumentChange(old == null ? DocumentChange.Type.ADDED : DocumentChange.Type.MODIFIED, doc));
            }
            seen.put(doc.getId(), doc);
        }
        for (QueryDocumentSnapshot doc : gone.values()) changes.add(new DocumentChange(DocumentChange.Type.REMOVED, doc));
        return changes;
    }
}
