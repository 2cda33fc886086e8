// Stand-in for Play services' OnSuccessListener (shrunk name c.f.b.b.l.e_2).
package c.f.b.b.l;

public interface e_2<T> {
    void onSuccess(T result);
}
