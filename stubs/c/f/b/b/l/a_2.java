// Stand-in for Play services' Continuation (shrunk name c.f.b.b.l.a_2).
package c.f.b.b.l;

public interface a_2<T, R> {
    R then(h_2<T> task) throws Exception;
}
