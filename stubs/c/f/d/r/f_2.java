// Stand-in for Firestore's DocumentReference (shrunk name c.f.d.r.f_2): writes apply at once to the in-memory store.
package c.f.d.r;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestoreException;

import java.util.Map;

public class f_2 {
    public final l b;
    final String path;
    final String id;

    protected f_2(l firestore, String path, String id) {
        b = firestore;
        this.path = path;
        this.id = id;
    }

    /** getId */
    public String c() {
        return id;
    }

    /** The stored fields, or null when the document does not exist. */
    protected Map<String, Object> data() {
        return b.docs(path).get(id);
    }

    /** set; options null replaces the document, c0.d merges. */
    public Task<Void> a(Map<String, Object> data, c0 options) {
        b.put(path, id, b.f.a(data), options != null);
        return Tasks.forResult(null);
    }

    /** update with data parsed by b.f.a(Map); fails when the document does not exist. */
    public Task<Void> a(Map<String, Object> parsed) {
        if (data() == null) {
            return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path + "/" + id));
        }
        b.put(path, id, parsed, true);
        return Tasks.forResult(null);
    }
}
