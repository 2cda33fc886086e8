// Stand-in for Firebase Auth's FirebaseUser (shrunk name c.f.d.l.s): the account's profile.
package c.f.d.l;

import android.net.Uri;

public class s {
    protected String displayName;
    protected String email;
    protected String uid;
    protected Uri photoUrl;

    /** getDisplayName */
    public String j() {
        return displayName;
    }

    /** getEmail */
    public String k() {
        return email;
    }

    /** getPhotoUrl */
    public Uri l() {
        return photoUrl;
    }

    /** getUid */
    public String m() {
        return uid;
    }
}
