// Stand-in for Firestore's QueryDocumentSnapshot: every snapshot the stand-in makes is one.
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(DocumentReference ref, Map<String, Object> data) {
        // Data can be null here, unlike Firestore's, whose documents always exist.
        super(ref, data);
    }
}
