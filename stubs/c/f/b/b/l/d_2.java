// Stand-in for Play services' OnFailureListener (shrunk name c.f.b.b.l.d_2).
package c.f.b.b.l;

public interface d_2 {
    void onFailure(Exception e);
}
