// Stand-in for Play services' Task: the published names, delegating to the shrunk h_2 members.
package com.google.android.gms.tasks;

import c.f.b.b.l.c_2;
import c.f.b.b.l.h_2;
import c.f.b.b.l.j;

public abstract class Task<T> implements h_2<T> {
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        a((c_2<T>) task -> listener.onComplete(this));
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        a(listener);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        a(j.a, listener);
        return this;
    }

    public T getResult() {
        return b();
    }

    public Exception getException() {
        return a();
    }

    public boolean isSuccessful() {
        return d();
    }
}
