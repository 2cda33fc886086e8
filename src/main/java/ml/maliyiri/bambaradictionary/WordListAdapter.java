package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Search results: each row shows a word in the "from" language and its "to" translation.
 */
public class WordListAdapter extends ArrayAdapter<Word> {

    private final String mFrom;
    private final String mTo;

    public WordListAdapter(Context context, ArrayList<Word> words, String from, String to) {
        // Resource 0 is enough because rows come from twoLineRow. The given list backs the
        // adapter.
        super(context, 0, words);
        mFrom = from;
        mTo = to;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Word word = getItem(position);
        // mFrom and mTo must be names that text() knows.
        return twoLineRow(convertView, parent, word.text(mFrom), word.text(mTo));
    }

    /** Fills (inflating when needed) a two-line list row, as all the app's list screens show. */
    public static View twoLineRow(View row, ViewGroup parent, CharSequence first, CharSequence second) {
        // A recycled row must come from simple_list_item_2 so that text1 and text2 exist.
        if (row == null) {
            row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) row.findViewById(android.R.id.text1)).setText(first);
        ((TextView) row.findViewById(android.R.id.text2)).setText(second);
        return row;
    }
}
