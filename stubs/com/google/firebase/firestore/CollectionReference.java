// Stand-in for Firestore's CollectionReference: a query over the whole collection that also writes to it.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path);
    }

    /** Adds the document under a new random id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        DocumentReference doc = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        doc.set(data);
        return Tasks.forResult(doc);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path, id);
    }
}
