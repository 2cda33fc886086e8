package ml.maliyiri.bambaradictionary;

import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts a list of loaded items into an adapter, replacing what it showed.
 */
public class DataLoader<T> {

    private final List<T> mItems;
    private final ArrayAdapter<T> mAdapter;

    public DataLoader(List<T> items, ArrayAdapter<T> adapter) {
        mItems = items;
        mAdapter = adapter;
    }

    /** The term is the one searched; the items are already its results. */
    public void execute(String term) {
        // Copied first: the items may be the adapter's own backing list.
        List<T> items = new ArrayList<>(mItems);
        // The copy is taken first, so clear() cannot empty it. With no items, the adapter ends
        // empty.
        mAdapter.clear();
        mAdapter.addAll(items);
    }
}
