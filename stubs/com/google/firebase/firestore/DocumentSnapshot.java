// Stand-in for Firestore's DocumentSnapshot: the published names over the shrunk g_2.
package com.google.firebase.firestore;

import c.f.d.r.f_2;
import c.f.d.r.g_2;

import java.util.Map;

public class DocumentSnapshot extends g_2 {
    protected DocumentSnapshot(f_2 ref, Map<String, Object> data) {
        super(ref, data);
    }

    public String getId() {
        return a();
    }

    public Long getLong(String field) {
        return a(field);
    }

    public String getString(String field) {
        return b(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) v(field);
    }

    public <T> T toObject(Class<T> type) {
        return a(type);
    }

    public Map<String, Object> getData() {
        return data;
    }
}
