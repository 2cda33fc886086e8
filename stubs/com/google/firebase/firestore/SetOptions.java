// Stand-in for Firestore's SetOptions: merge() is the shrunk c0.d.
package com.google.firebase.firestore;

import c.f.d.r.c0;

public class SetOptions extends c0 {
    public static SetOptions merge() {
        return (SetOptions) d;
    }
}
