/*
 * Checks three fields, creates the Firebase account, then sets its display name and a randomly
 * numbered profile picture URL on the auth profile. Once that profile update completes, whether or
 * not it succeeded, it writes a users document keyed by the uid with the same name, email and
 * photo URL. It then hands over to LoginActivity.onSignedIn, which registers the device token and
 * opens the search screen.
 */
package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Creates an account with a name, an email and a password, and gives it one of the app's profile
 * pictures at random.
 */
public class SignupActivity extends BaseActivity {

    /**
     * Count of profile pictures; they are numbered from 1.
     */
    public static final int PROFILE_PICTURES = 12;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.activity_signup, null, false);
        mDrawer.addView(contentView, 0);

        final EditText name = findViewById(R.id.signup_name);
        final EditText email = findViewById(R.id.signup_email);
        final EditText password = findViewById(R.id.signup_password);
        findViewById(R.id.signup_button).setOnClickListener(view -> {
            String nameStr = name.getText().toString().trim();
            String emailStr = email.getText().toString().trim();
            String passwordStr = password.getText().toString();
            // Any blank field stops here with a toast, before an account is created.
            if (nameStr.isEmpty() || emailStr.isEmpty() || passwordStr.isEmpty()) {
                displayToast(getString(R.string.field_cant_be_blank));
                return;
            }
            // A failed creation only shows a toast and leaves the user on this screen.
            mAuth.createUserWithEmailAndPassword(emailStr, passwordStr).addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    displayToast(getString(R.string.signup_failed));
                    return;
                }
                FirebaseUser user = mAuth.getCurrentUser();
                // nextInt(12) gives 0 to 11, so adding 1 picks a picture from 1 to 12; Locale.ROOT
                // keeps the digits ASCII whatever the device locale.
                String photoURL = String.format(Locale.ROOT, "https://assets.example/profilepicture%d.png",
                        new Random().nextInt(PROFILE_PICTURES) + 1);
                // The search screen shows the display name, so it is set before going there.
                user.updateProfile(new UserProfileChangeRequest.Builder()
                        .setDisplayName(nameStr)
                        .setPhotoUri(Uri.parse(photoURL))
                        .build()).addOnCompleteListener(update -> {
                    // Reached on any completion of the profile update, since only completion is
                    // listened for.
                    Map<String, Object> docData = new HashMap<>();
                    docData.put("user_id", user.getUid());
                    docData.put("displayName", nameStr);
                    docData.put("email", emailStr);
                    docData.put("photoURL", photoURL);
                    // Set without merge options, so it replaces any document already stored under
                    // this uid.
                    FirebaseFirestore.getInstance().collection("users").document(user.getUid()).set(docData);
                    LoginActivity.onSignedIn(this, user.getUid());
                });
            });
        });
    }
}
