// Stand-in for Firebase Functions' FirebaseFunctions and its server: records each call, reading its data later on the main thread as the real client does, and answers with a String; setNewWordOfTheDay stores the data it is sent as a new wordofday document in the Firestore stand-in.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFunctions {
    private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

    /** Each call's function name and the data it was sent, oldest first. */
    public static final List<Map.Entry<String, Object>> calls = new ArrayList<>();

    public static FirebaseFunctions getInstance() {
        return INSTANCE;
    }

    public static void reset() {
        calls.clear();
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }

    /** Runs a call later on the main thread, as the real client does: the data is copied as it is then. */
    @SuppressWarnings("unchecked")
    Task<HttpsCallableResult> call(String name, Object data) {
        return Tasks.forResult(null).continueWith((Continuation<Object, HttpsCallableResult>) sent -> {
            calls.add(new AbstractMap.SimpleEntry<>(name, data instanceof Map ? new LinkedHashMap<>((Map<?, ?>) data) : data));
            if (name.equals("setNewWordOfTheDay")) {
                FirebaseFirestore.getInstance().collection("wordofday").add((Map<String, Object>) data);
            }
            // Every call succeeds with this fixed text, whatever the function; the real server may
            // fail.
            return new HttpsCallableResult(name + " done");
        });
    }
}
