// Stand-in for Firestore's QuerySnapshot: a query's documents and what changed since the previous snapshot.
package com.google.firebase.firestore;

import c.f.d.r.z;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<z> docs;
    private final List<DocumentChange> changes;

    QuerySnapshot(List<z> docs, List<DocumentChange> changes) {
        this.docs = docs;
        this.changes = changes;
    }

    public Iterator<QueryDocumentSnapshot> iterator() {
        return Collections.<QueryDocumentSnapshot>unmodifiableList(docs).iterator();
    }

    public List<DocumentSnapshot> getDocuments() {
        return Collections.unmodifiableList(docs);
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }
}
