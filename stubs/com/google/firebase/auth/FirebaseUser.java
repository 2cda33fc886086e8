// Stand-in for Firebase Auth's FirebaseUser: the account's profile.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseUser {
    final String password;
    private final String email;
    private final String uid;
    private String displayName;
    private Uri photoUrl;

    FirebaseUser(String email, String password) {
        this.email = email;
        this.password = password;
        uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getUid() {
        return uid;
    }

    /** Sets the fields the request sets (non-null). */
    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        // A null leaves the old value here, while Firebase clears a field explicitly set to null.
        if (request.displayName != null) displayName = request.displayName;
        if (request.photoUri != null) photoUrl = request.photoUri;
        return Tasks.forResult(null);
    }
}
