// Stand-in for Firebase Auth's FirebaseAuth: email and password accounts held in memory.
package com.google.firebase.auth;

import c.f.b.b.l.d0;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static FirebaseAuth instance;
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser current;

    public static FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    /** Drops every account and the signed-in user. */
    public static void reset() {
        instance = null;
    }

    public FirebaseUser getCurrentUser() {
        return current;
    }

    public void signOut() {
        current = null;
    }

    /** Fails if the email is taken or the password is under 6 characters; else signs the new user in. */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return d0.forException(new Exception("The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return d0.forException(new Exception("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        accounts.put(email, new FirebaseUser(email, password));
        return signInWithEmailAndPassword(email, password);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null) {
            return d0.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        if (!user.password.equals(password)) {
            return d0.forException(new Exception("The password is invalid."));
        }
        current = user;
        return d0.forResult(new AuthResult() {});
    }
}
