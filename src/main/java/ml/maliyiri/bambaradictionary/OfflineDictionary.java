package ml.maliyiri.bambaradictionary;

import android.content.Context;

/**
 * Searches the offline dictionary in the adapter's language pair.
 */
public class OfflineDictionary {

    public OfflineDictionary(Context context) {
    }

    /** Fills the adapter with the entries whose "from" text starts with the term. */
    public void loadData(String term, OfflineDatabase database, OfflineWordListAdapter adapter) {
        // "bambara" as the "from" side searches the Bambara column, and anything else searches the
        // meaning.
        boolean fromBambara = adapter.mFrom.equals("bambara");
        // The non-Bambara side picks "en" or "fr". Anything but "english" counts as French.
        String language = (fromBambara ? adapter.mTo : adapter.mFrom).equals("english") ? "en" : "fr";
        adapter.clear();
        adapter.addAll(database.find(fromBambara ? "bambara" : "word", language, term));
    }
}
