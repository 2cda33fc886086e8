// Stand-in for Firebase Instance ID's FirebaseInstanceId: one token per process.
package com.google.firebase.iid;

import c.f.d.u.w;
import c.f.d.u.x;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    /** getInstance */
    public static FirebaseInstanceId p() {
        return INSTANCE;
    }

    /** getInstanceId */
    public Task<w> f() {
        return Tasks.forResult(new x(token));
    }
}
