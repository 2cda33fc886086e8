// Stand-in for Firebase Instance ID's InstanceIdResult (shrunk name c.f.d.u.w).
package c.f.d.u;

public interface w {
}
