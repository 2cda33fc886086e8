// Stand-in for Play services' Tasks: tasks already completed.
package com.google.android.gms.tasks;

public final class Tasks {
    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.complete(result, null);
        return task;
    }

    public static <T> Task<T> forException(Exception e) {
        Task<T> task = new Task<>();
        task.complete(null, e);
        return task;
    }
}
