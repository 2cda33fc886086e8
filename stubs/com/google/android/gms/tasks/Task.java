// Stand-in for Play services' Task: completes once with a result or an exception, then runs each listener on the main looper.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean done;
    private T result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    Task() {
    }

    void complete(T result, Exception e) {
        this.result = result;
        exception = e;
        done = true;
        waiting.forEach(Runnable::run);
        waiting.clear();
    }

    private Task<T> on(Runnable listener) {
        Runnable post = () -> TaskExecutors.MAIN_THREAD.execute(listener);
        if (done) {
            post.run();
        } else {
            waiting.add(post);
        }
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        return on(() -> listener.onComplete(this));
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        return on(() -> {
            if (exception == null) listener.onSuccess(result);
        });
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return on(() -> {
            if (exception != null) listener.onFailure(exception);
        });
    }

    /** The continuation's task fails with what then() throws (a failed getResult() passes its cause on). */
    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        Task<R> next = new Task<>();
        on(() -> {
            try {
                next.complete(continuation.then(this), null);
            } catch (RuntimeExecutionException e) {
                next.complete(null, (Exception) e.getCause());
            } catch (Exception e) {
                next.complete(null, e);
            }
        });
        return next;
    }

    public T getResult() {
        // An unfinished task gives null here, unlike Play services, which throws
        // IllegalStateException.
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return done && exception == null;
    }
}
