// Stand-in for Firestore's DocumentReference: the published names over the shrunk f_2.
package com.google.firebase.firestore;

import c.f.d.r.f_2;
import c.f.d.r.l;
import c.f.d.r.z;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

public class DocumentReference extends f_2 {
    public DocumentReference(l db, String path, String id) {
        super(db, path, id);
    }

    public String getId() {
        return c();
    }

    public Task<Void> set(Map<String, Object> data) {
        return (Task<Void>) a(data, null);
    }

    public Task<Void> set(Map<String, Object> data, SetOptions options) {
        return (Task<Void>) a(data, options);
    }

    public Task<Void> update(Map<String, Object> data) {
        return (Task<Void>) a(b.f.a(data));
    }

    /** The document now; its getData() is null when it does not exist. */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new z(this, data()));
    }
}
