package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * Offline search results: each row shows the "from" text and the "to" text.
 */
public class OfflineWordListAdapter extends ArrayAdapter<OfflineWord> {

    public final String mFrom;
    public final String mTo;

    /** The database is the one OfflineDictionary fills this adapter from. */
    public OfflineWordListAdapter(Context context, OfflineDatabase database, String from, String to) {
        // Starts empty until OfflineDictionary fills it. The database argument is not kept.
        super(context, 0);
        mFrom = from;
        mTo = to;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfflineWord word = getItem(position);
        // Bambara comes first when searching from Bambara, and second otherwise.
        boolean fromBambara = mFrom.equals("bambara");
        return WordListAdapter.twoLineRow(convertView, parent,
                fromBambara ? word.bambara : word.word, fromBambara ? word.word : word.bambara);
    }
}
