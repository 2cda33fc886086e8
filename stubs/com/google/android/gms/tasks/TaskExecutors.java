// Stand-in for Play services' TaskExecutors: the main thread's executor.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor MAIN_THREAD = task -> new Handler(Looper.getMainLooper()).post(task);
}
