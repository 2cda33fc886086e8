// Stand-in for Play services' OnFailureListener: the shrunk d_2 under its published name.
package com.google.android.gms.tasks;

public interface OnFailureListener extends c.f.b.b.l.d_2 {
}
