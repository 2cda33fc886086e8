// Stand-in for Firestore's @IgnoreExtraProperties (shrunk name c.f.d.r.r); the stand-in ignores unknown keys anyway.
package c.f.d.r;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface r {
}
