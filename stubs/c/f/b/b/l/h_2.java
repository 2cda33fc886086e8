// Stand-in for Play services' Task (shrunk name c.f.b.b.l.h_2): a result or an exception, listeners on the main looper.
package c.f.b.b.l;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

public interface h_2<T> {
    /** addOnCompleteListener */
    h_2<T> a(c_2<T> listener);

    /** addOnSuccessListener */
    h_2<T> a(e_2<T> listener);

    /** addOnFailureListener */
    h_2<T> a(Executor executor, d_2 listener);

    /** continueWith */
    <R> h_2<R> a(a_2<T, R> continuation);

    /** getResult */
    T b();

    /** getException */
    Exception a();

    /** isSuccessful */
    boolean d();

    Task<T> addOnCompleteListener(OnCompleteListener<T> listener);
}
