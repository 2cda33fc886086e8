// Stand-in for Facebook's AppEventsLogger: keeps the events logged, for tests to read.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    /** Event name and parameters, oldest first. */
    public static final List<Pair<String, Bundle>> events = new ArrayList<>();

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        events.add(Pair.create(name, params));
    }

    public static void reset() {
        events.clear();
    }
}
