// Stand-in for Firestore's @IgnoreExtraProperties; the stand-in ignores unknown keys anyway.
package com.google.firebase.firestore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreExtraProperties {
}
