// Stand-in for Firestore's @Exclude: the field is neither read nor written.
package com.google.firebase.firestore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Exclude {
}
