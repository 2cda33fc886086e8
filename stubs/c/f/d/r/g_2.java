// Stand-in for Firestore's DocumentSnapshot (shrunk name c.f.d.r.g_2): one document's id and fields as read.
package c.f.d.r;

import java.util.Map;

public class g_2 {
    protected final f_2 ref;
    protected final Map<String, Object> data;

    protected g_2(f_2 ref, Map<String, Object> data) {
        this.ref = ref;
        this.data = data;
    }

    protected Object v(String field) {
        return data == null ? null : data.get(field);
    }

    /** getId */
    public String a() {
        return ref.c();
    }

    /** getLong */
    public Long a(String field) {
        Number value = (Number) v(field);
        return value == null ? null : value.longValue();
    }

    /** getString */
    public String b(String field) {
        return (String) v(field);
    }

    /** toObject */
    public <T> T a(Class<T> type) {
        return data == null ? null : type.cast(k0.to(data, type));
    }
}
