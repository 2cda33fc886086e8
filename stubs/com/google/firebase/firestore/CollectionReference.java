// Stand-in for Firestore's CollectionReference (shrunk add b(Map), document b(String)) under its published name.
package com.google.firebase.firestore;

import c.f.d.r.f_2;
import c.f.d.r.l;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {
    public CollectionReference(l db, String path) {
        super(db, path);
    }

    /** add, under a new random id */
    public Task<f_2> b(Map<String, Object> data) {
        f_2 doc = b(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        doc.a(data, null);
        return Tasks.forResult(doc);
    }

    /** document */
    public f_2 b(String id) {
        return new DocumentReference(db, path, id);
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        return (Task) b(data);
    }

    public DocumentReference document(String id) {
        return (DocumentReference) b(id);
    }
}
