// Stand-in for Firestore's Query (shrunk name c.f.d.r.y): filters, order, cursor and limit over one in-memory collection.
package c.f.d.r;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.Query;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

public class y {
    protected final l db;
    protected final String path;
    private final List<Predicate<Map<String, Object>>> filters = new ArrayList<>();
    private String order;
    protected boolean descending;
    private Object start;
    private long limit = Long.MAX_VALUE;

    protected y(l db, String path) {
        this.db = db;
        this.path = path;
    }

    private y copy() {
        y q = new Query(db, path);
        q.filters.addAll(filters);
        q.order = order;
        q.descending = descending;
        q.start = start;
        q.limit = limit;
        return q;
    }

    /** A document lacking the field never matches. */
    private y where(String field, Predicate<Object> test) {
        y q = copy();
        q.filters.add(doc -> doc.containsKey(field) && test.test(doc.get(field)));
        return q;
    }

    /** Firestore's order of types: null, booleans, numbers, strings, others. */
    private static int rank(Object o) {
        return o == null ? 0 : o instanceof Boolean ? 1 : o instanceof Number ? 2 : o instanceof String ? 3 : 4;
    }

    private static int compare(Object a, Object b) {
        int r = rank(a) - rank(b);
        if (r != 0 || rank(a) == 0 || rank(a) == 4) return r;
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        return ((Comparable<Object>) a).compareTo(b);
    }

    /** whereEqualTo; numbers compare by value. */
    public y a(String field, Object value) {
        return where(field, v -> v instanceof Number && value instanceof Number ? compare(v, value) == 0 : Objects.equals(v, value));
    }

    /** whereGreaterThanOrEqualTo */
    public y b(String field, Object value) {
        return where(field, v -> rank(v) == rank(value) && compare(v, value) >= 0);
    }

    /** whereLessThan */
    public y c(String field, Object value) {
        return where(field, v -> rank(v) == rank(value) && compare(v, value) < 0);
    }

    /** orderBy, ascending */
    public y a(String field) {
        y q = copy();
        q.order = field;
        return q;
    }

    /** startAt: the first value bounds the order field, inclusive. */
    public y a(Object[] values) {
        y q = copy();
        q.start = values[0];
        return q;
    }

    /** limit */
    public y a(long n) {
        y q = copy();
        q.limit = n;
        return q;
    }

    /** get */
    public Task<a0> a() {
        return Tasks.forResult(new a0(matches()));
    }

    /** The matching documents now, in insertion order unless ordered. */
    protected List<z> matches() {
        List<z> found = new ArrayList<>();
        db.docs(path).forEach((id, doc) -> {
            if (filters.stream().allMatch(f -> f.test(doc)) && (order == null || doc.containsKey(order))) {
                found.add(new z(new DocumentReference(db, path, id), doc));
            }
        });
        if (order != null) {
            Comparator<z> byOrder = (p, q) -> compare(p.v(order), q.v(order));
            found.sort(descending ? byOrder.reversed() : byOrder);
            if (start != null) found.removeIf(d -> (descending ? -1 : 1) * compare(d.v(order), start) < 0);
        }
        return found.size() > limit ? new ArrayList<>(found.subList(0, (int) limit)) : found;
    }

    /** Runs the watcher now and after every write to this firestore, until the returned stop runs. */
    protected Runnable watch(Runnable watcher) {
        db.watchers.add(watcher);
        watcher.run();
        return () -> db.watchers.remove(watcher);
    }
}
