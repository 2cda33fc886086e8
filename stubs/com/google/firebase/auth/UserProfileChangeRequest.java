// Stand-in for Firebase Auth's UserProfileChangeRequest.
package com.google.firebase.auth;

import android.net.Uri;

public class UserProfileChangeRequest {
    String displayName;
    Uri photoUri;

    public static class Builder {
        private final UserProfileChangeRequest request = new UserProfileChangeRequest();

        public Builder setDisplayName(String name) {
            request.displayName = name;
            return this;
        }

        public Builder setPhotoUri(Uri uri) {
            request.photoUri = uri;
            return this;
        }

        public UserProfileChangeRequest build() {
            // Later setters still change it; Firebase builds a separate one.
            return request;
        }
    }
}
