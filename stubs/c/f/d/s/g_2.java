// Stand-in for Firebase Functions' FirebaseFunctions (shrunk name c.f.d.s.g_2) and its server: records each call, reading its data later on the main thread as the real client does, and answers with a String; setNewWordOfTheDay stores the data it is sent as a new wordofday document in the Firestore stand-in.
package c.f.d.s;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    /** Each call's function name and the data it was sent, oldest first. */
    public static final List<Map.Entry<String, Object>> calls = new ArrayList<>();

    /** getInstance */
    public static g_2 a() {
        return INSTANCE;
    }

    public static void reset() {
        calls.clear();
    }

    /** getHttpsCallable */
    public n a(String name) {
        return new n(this, name, null);
    }

    /** Runs a call later on the main thread, as the real client does: the data is copied as it is then. */
    public Task<o> a(String name, Object data, Object options) {
        return Tasks.forResult(null).continueWith((Continuation<Object, o>) sent -> {
            calls.add(new AbstractMap.SimpleEntry<>(name, data instanceof Map ? new LinkedHashMap<>((Map<?, ?>) data) : data));
            if (name.equals("setNewWordOfTheDay")) {
                FirebaseFirestore.getInstance().collection("wordofday").add((Map<String, Object>) data);
            }
            return new o(name + " done");
        });
    }
}
