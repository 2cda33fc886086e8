// Stand-in for Play services' OnSuccessListener: the shrunk e_2 under its published name.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> extends c.f.b.b.l.e_2<T> {
}
