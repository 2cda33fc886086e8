// Stand-in for Firestore's QueryDocumentSnapshot: a document a query returned.
package com.google.firebase.firestore;

import c.f.d.r.f_2;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    protected QueryDocumentSnapshot(f_2 ref, Map<String, Object> data) {
        super(ref, data);
    }
}
