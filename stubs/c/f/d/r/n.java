// Stand-in for Firestore's FirebaseFirestoreSettings (shrunk name c.f.d.r.n): built and accepted, changes nothing.
package c.f.d.r;

import com.google.firebase.firestore.FirebaseFirestoreSettings;

public class n {
    /** FirebaseFirestoreSettings.Builder; c = persistence enabled. */
    public static class b_2 {
        public boolean c;

        /** setCacheSizeBytes */
        public b_2 a(long bytes) {
            return this;
        }

        /** build */
        public n a() {
            return new FirebaseFirestoreSettings();
        }
    }
}
