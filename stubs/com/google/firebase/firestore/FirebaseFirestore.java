// Stand-in for Firebase Cloud Firestore's FirebaseFirestore: in-memory documents by collection, no network.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    final List<Runnable> watchers = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    /** Drops the instance and its documents, so the next getInstance() starts empty. */
    public static void reset() {
        instance = null;
    }

    /** Accepted, changes nothing. */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** A collection's documents by id, in insertion order. */
    Map<String, Map<String, Object>> docs(String path) {
        return collections.computeIfAbsent(path, k -> new LinkedHashMap<>());
    }

    /** Writes parsed data: replaces the document, or with merge sets only the given fields. */
    void put(String path, String id, Map<String, Object> data, boolean merge) {
        Map<String, Map<String, Object>> docs = docs(path);
        // Merge replaces each given top-level field whole; Firestore merges nested maps field by
        // field.
        Map<String, Object> doc = merge && docs.containsKey(id) ? new LinkedHashMap<>(docs.get(id)) : new LinkedHashMap<>();
        data.forEach((k, v) -> doc.put(k, v instanceof FieldValue ? ((FieldValue) v).apply(doc.get(k)) : v));
        docs.put(id, doc);
        watchers.forEach(Runnable::run);
    }
}
