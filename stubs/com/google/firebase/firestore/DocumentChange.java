// Stand-in for Firestore's DocumentChange: one document added to, modified in or removed from a query's results.
package com.google.firebase.firestore;

public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final QueryDocumentSnapshot doc;

    DocumentChange(Type type, QueryDocumentSnapshot doc) {
        this.type = type;
        this.doc = doc;
    }

    public Type getType() {
        return type;
    }

    public QueryDocumentSnapshot getDocument() {
        return doc;
    }
}
