// Stand-in for Firebase Auth's FirebaseUser: the published names over the shrunk c.f.d.l.s.
package com.google.firebase.auth;

import android.net.Uri;

import c.f.d.l.s;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser extends s {
    final String password;

    FirebaseUser(String email, String password) {
        this.email = email;
        this.password = password;
        uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    public String getDisplayName() {
        return j();
    }

    public String getEmail() {
        return k();
    }

    public Uri getPhotoUrl() {
        return l();
    }

    public String getUid() {
        return m();
    }

    /** Sets the fields the request sets (non-null). */
    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.displayName != null) displayName = request.displayName;
        if (request.photoUri != null) photoUrl = request.photoUri;
        return Tasks.forResult(null);
    }
}
