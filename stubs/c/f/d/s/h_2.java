// Stand-in for Firebase Functions' FirebaseFunctionsException (shrunk name c.f.d.s.h_2): b = code, c_4 = details.
package c.f.d.s;

public class h_2 extends Exception {
    public enum a_2 { INVALID_ARGUMENT, NOT_FOUND, INTERNAL, UNAVAILABLE }

    public final a_2 b;
    public final Object c_4;

    public h_2(String message, a_2 code, Object details) {
        super(message);
        b = code;
        c_4 = details;
    }
}
