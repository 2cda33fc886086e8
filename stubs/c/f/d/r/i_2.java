// Stand-in for Firestore's @Exclude (shrunk name c.f.d.r.i_2): the field is neither read nor written.
package c.f.d.r;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface i_2 {
}
