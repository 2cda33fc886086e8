// Stand-in for Firestore's SetOptions (shrunk name c.f.d.r.c0): d = merge.
package c.f.d.r;

import com.google.firebase.firestore.SetOptions;

public class c0 {
    public static final c0 d = new SetOptions();
}
