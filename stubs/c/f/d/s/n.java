// Stand-in for Firebase Functions' HttpsCallableReference (shrunk name c.f.d.s.n).
package c.f.d.s;

public class n {
    /** The functions instance that runs calls. */
    public final g_2 a;
    /** The function's name. */
    public final String b;
    /** Call options; none here. */
    public final Object c;

    n(g_2 functions, String name, Object options) {
        a = functions;
        b = name;
        c = options;
    }
}
