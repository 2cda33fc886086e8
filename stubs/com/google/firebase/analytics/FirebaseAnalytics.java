// Stand-in for Firebase Analytics: keeps the events logged, for tests to read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    /** Event name and parameters, oldest first. */
    public static final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
    }

    public static void reset() {
        events.clear();
    }
}
