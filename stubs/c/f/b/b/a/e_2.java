// Stand-in for Google Mobile Ads' AdRequest (shrunk name c.f.b.b.a.e_2) and its Builder (a_2).
package c.f.b.b.a;

public class e_2 {
    /** The request as the ad loaders take it. */
    public final b a = new b();

    public static class b {
    }

    public static class a_2 {
        /** build */
        public e_2 a() {
            return new e_2();
        }
    }
}
