// Stand-in for Firebase Cloud Firestore's FirebaseFirestore: the published names over the shrunk l.
package com.google.firebase.firestore;

import c.f.d.r.l;

public class FirebaseFirestore extends l {
    public static FirebaseFirestore getInstance() {
        return b();
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        a(settings);
    }

    public CollectionReference collection(String path) {
        return a(path);
    }
}
