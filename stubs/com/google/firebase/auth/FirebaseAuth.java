// Stand-in for Firebase Auth's FirebaseAuth: email and password accounts held in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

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
        // An empty email is accepted here; Firebase throws IllegalArgumentException before any
        // request.
        if (accounts.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new Exception("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        accounts.put(email, new FirebaseUser(email, password));
        return signInWithEmailAndPassword(email, password);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(email);
        if (user == null) {
            return Tasks.forException(new Exception("There is no user record corresponding to this identifier."));
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new Exception("The password is invalid."));
        }
        current = user;
        return Tasks.forResult(new AuthResult() {});
    }
}
