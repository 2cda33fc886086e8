// Stand-in for Firestore's QuerySnapshot (shrunk name c.f.d.r.a0): a query's documents.
package c.f.d.r;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class a0 implements Iterable<z> {
    private final List<z> docs;

    a0(List<z> docs) {
        this.docs = docs;
    }

    public Iterator<z> iterator() {
        return docs.iterator();
    }

    /** getDocuments */
    public List<g_2> i() {
        return Collections.unmodifiableList(docs);
    }
}
