// Stand-in for Firestore's FirebaseFirestoreSettings: built and accepted, changes nothing.
package com.google.firebase.firestore;

public final class FirebaseFirestoreSettings {
    public static final long CACHE_SIZE_UNLIMITED = -1L;

    private FirebaseFirestoreSettings() {
    }

    public static final class Builder {
        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public Builder setCacheSizeBytes(long bytes) {
            return this;
        }

        /**
         * Unlike the real builder, the built settings keep none of the values set.
         */
        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
