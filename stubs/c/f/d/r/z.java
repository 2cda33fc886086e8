// Stand-in for Firestore's QueryDocumentSnapshot (shrunk name c.f.d.r.z): every snapshot the stand-in makes is one.
package c.f.d.r;

import com.google.firebase.firestore.QueryDocumentSnapshot;

import java.util.Map;

public class z extends QueryDocumentSnapshot {
    public z(f_2 ref, Map<String, Object> data) {
        super(ref, data);
    }
}
