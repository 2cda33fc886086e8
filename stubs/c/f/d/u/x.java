// Stand-in for Firebase Instance ID's result implementation (shrunk name c.f.d.u.x): b = the token.
package c.f.d.u;

public class x implements w {
    public final String b;

    public x(String token) {
        b = token;
    }
}
