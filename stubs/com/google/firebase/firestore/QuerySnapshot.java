// Stand-in for Firestore's QuerySnapshot: a query's documents and what changed since the previous snapshot.
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> docs;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<QueryDocumentSnapshot> docs, List<DocumentChange> changes) {
        this.docs = docs;
        this.changes = changes;
    }

    public Iterator<QueryDocumentSnapshot> iterator() {
        return Collections.unmodifiableList(docs).iterator();
    }

    public List<DocumentSnapshot> getDocuments() {
        return Collections.unmodifiableList(docs);
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }
}
