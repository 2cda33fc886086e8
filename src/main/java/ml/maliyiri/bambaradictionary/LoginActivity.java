/*
 * Checks the two fields, signs in through the base class's mAuth, and on success calls onSignedIn,
 * which SignupActivity also calls after creating an account. onSignedIn stores this device's
 * messaging token against the user in the devicetoken collection and at once replaces the current
 * screen with MainActivity. The token write finishes in the background and does not hold up
 * navigation.
 */
package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with an email and a password.
 */
public class LoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_login, null, false);
        mDrawer.addView(contentView, 0);

        final EditText email = findViewById(R.id.login_email);
        final EditText password = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(view -> {
            // The email is trimmed but the password is not, so spaces in it count.
            String emailStr = email.getText().toString().trim();
            String passwordStr = password.getText().toString();
            // Blank input stops here with a toast, before any network call.
            if (emailStr.isEmpty() || passwordStr.isEmpty()) {
                displayToast(getString(R.string.field_cant_be_blank));
                return;
            }
            mAuth.signInWithEmailAndPassword(emailStr, passwordStr).addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // Read only after a successful sign-in, when a current user is set.
                    onSignedIn(this, mAuth.getCurrentUser().getUid());
                } else {
                    displayToast(getString(R.string.login_failed));
                }
            });
        });
    }

    /**
     * Links this device's token to the signed-in user (logout clears it), then goes to the search
     * screen.
     */
    public static void onSignedIn(BaseActivity activity, String uid) {
        // Asynchronous: the navigation below does not wait for the token.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(result -> {
            String deviceToken = result.getToken();
            Map<String, Object> docData = new HashMap<>();
            docData.put("token", deviceToken);
            docData.put("user_id", uid);
            docData.put("timestamp", System.currentTimeMillis());
            // Keyed by the token, so signing in again on the same device rewrites one document;
            // merge keeps any fields not set here.
            FirebaseFirestore.getInstance().collection("devicetoken").document(deviceToken)
                    .set(docData, SetOptions.merge());
        });
        activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing removes the sign-in screen so Back does not return to it.
        activity.finish();
    }
}
