// Stand-in for Play services' TaskExecutors (shrunk name c.f.b.b.l.j): a = the main thread executor.
package c.f.b.b.l;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class j {
    public static final Executor a = task -> new Handler(Looper.getMainLooper()).post(task);
}
