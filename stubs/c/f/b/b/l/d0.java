// Stand-in for Play services' task implementation (shrunk name c.f.b.b.l.d0): completes once, then runs each listener through its executor.
package c.f.b.b.l;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class d0<T> extends Task<T> {
    private boolean done;
    private T result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public static <T> d0<T> forResult(T result) {
        d0<T> task = new d0<>();
        task.complete(result, null);
        return task;
    }

    public static <T> d0<T> forException(Exception e) {
        d0<T> task = new d0<>();
        task.complete(null, e);
        return task;
    }

    void complete(T result, Exception e) {
        this.result = result;
        exception = e;
        done = true;
        waiting.forEach(Runnable::run);
        waiting.clear();
    }

    private d0<T> on(Executor executor, Runnable listener) {
        Runnable post = () -> executor.execute(listener);
        if (done) {
            post.run();
        } else {
            waiting.add(post);
        }
        return this;
    }

    public d0<T> a(c_2<T> listener) {
        return on(j.a, () -> listener.onComplete(this));
    }

    public d0<T> a(e_2<T> listener) {
        return on(j.a, () -> {
            if (exception == null) listener.onSuccess(result);
        });
    }

    public d0<T> a(Executor executor, d_2 listener) {
        return on(executor, () -> {
            if (exception != null) listener.onFailure(exception);
        });
    }

    /** The continuation's task fails with what then() throws (a failed getResult() passes its cause on). */
    public <R> d0<R> a(a_2<T, R> continuation) {
        d0<R> next = new d0<>();
        on(j.a, () -> {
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

    public T b() {
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public Exception a() {
        return exception;
    }

    public boolean d() {
        return done && exception == null;
    }
}
