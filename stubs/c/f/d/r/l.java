// Stand-in for Firebase Cloud Firestore's FirebaseFirestore (shrunk name c.f.d.r.l): in-memory documents by collection, no network.
package c.f.d.r;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class l {
    private static FirebaseFirestore instance;

    /** Parses update data for f_2.a(Map). */
    public final k0 f = new k0();
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    final List<Runnable> watchers = new ArrayList<>();

    /** getInstance */
    public static FirebaseFirestore b() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    /** Drops the instance and its documents, so the next b() starts empty. */
    public static void reset() {
        instance = null;
    }

    /** setFirestoreSettings: accepted, changes nothing. */
    public void a(n settings) {
    }

    /** collection */
    public CollectionReference a(String path) {
        return new CollectionReference(this, path);
    }

    /** A collection's documents by id, in insertion order. */
    Map<String, Map<String, Object>> docs(String path) {
        return collections.computeIfAbsent(path, k -> new LinkedHashMap<>());
    }

    /** Writes parsed data: replaces the document, or with merge sets only the given fields. */
    void put(String path, String id, Map<String, Object> data, boolean merge) {
        Map<String, Map<String, Object>> docs = docs(path);
        Map<String, Object> doc = merge && docs.containsKey(id) ? new LinkedHashMap<>(docs.get(id)) : new LinkedHashMap<>();
        data.forEach((k, v) -> doc.put(k, v instanceof FieldValue ? ((FieldValue) v).apply(doc.get(k)) : v));
        docs.put(id, doc);
        watchers.forEach(Runnable::run);
    }
}
