// Stand-in for Firestore's FirebaseFirestoreSettings: the published names over the shrunk n.
package com.google.firebase.firestore;

import c.f.d.r.n;

public class FirebaseFirestoreSettings extends n {
    public static final long CACHE_SIZE_UNLIMITED = -1L;

    public static class Builder extends n.b_2 {
        public Builder setPersistenceEnabled(boolean enabled) {
            c = enabled;
            return this;
        }

        public Builder setCacheSizeBytes(long bytes) {
            a(bytes);
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return (FirebaseFirestoreSettings) a();
        }
    }
}
