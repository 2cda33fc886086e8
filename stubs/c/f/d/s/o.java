// Stand-in for Firebase Functions' HttpsCallableResult (shrunk name c.f.d.s.o): a = the data the function returned.
package c.f.d.s;

public class o {
    public final Object a;

    o(Object data) {
        a = data;
    }
}
