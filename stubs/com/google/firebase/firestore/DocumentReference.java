// Stand-in for Firestore's DocumentReference: writes apply at once to the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;
    private final String id;

    DocumentReference(FirebaseFirestore db, String path, String id) {
        this.db = db;
        this.path = path;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The stored fields, or null when the document does not exist. */
    private Map<String, Object> data() {
        return db.docs(path).get(id);
    }

    @SuppressWarnings("unchecked")
    private Task<Void> write(Map<String, Object> data, boolean merge) {
        db.put(path, id, (Map<String, Object>) CustomClassMapper.serialize(data), merge);
        return Tasks.forResult(null);
    }

    /** Replaces the document. */
    public Task<Void> set(Map<String, Object> data) {
        return write(data, false);
    }

    /** SetOptions.merge() sets only the given fields. */
    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        return write(data, true);
    }

    /** Fails when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        if (data() == null) {
            return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path + "/" + id));
        }
        // Dotted keys are stored as literal field names here, unlike Firestore's update, which
        // reads them as nested field paths.
        return write(data, true);
    }

    /** The document now; its getData() is null when it does not exist. */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new QueryDocumentSnapshot(this, data()));
    }
}
