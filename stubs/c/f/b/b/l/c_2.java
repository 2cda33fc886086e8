// Stand-in for Play services' OnCompleteListener (shrunk name c.f.b.b.l.c_2).
package c.f.b.b.l;

public interface c_2<T> {
    void onComplete(h_2<T> task);
}
