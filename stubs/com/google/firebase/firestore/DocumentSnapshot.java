// Stand-in for Firestore's DocumentSnapshot: one document's id and fields as read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference ref;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference ref, Map<String, Object> data) {
        this.ref = ref;
        this.data = data;
    }

    /**
     * Package-private here, whereas the real DocumentSnapshot offers get(String) publicly.
     */
    Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public String getId() {
        return ref.getId();
    }

    public Long getLong(String field) {
        Number value = (Number) get(field);
        return value == null ? null : value.longValue();
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public <T> T toObject(Class<T> type) {
        return data == null ? null : type.cast(CustomClassMapper.deserialize(data, type));
    }

    public Map<String, Object> getData() {
        return data;
    }
}
