package ml.maliyiri.bambaradictionary;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Read access to the offline dictionary.
 */
public class OfflineDatabase {

    private final OfflineDatabaseInitializer mInitializer;

    public OfflineDatabase(OfflineDatabaseInitializer initializer) {
        mInitializer = initializer;
    }

    /**
     * The entries in the language ("fr" or "en") whose column ("bambara" or "word") starts with
     * the term, ignoring ASCII case. The database is closed after each search, since a new
     * initializer comes with each language pair.
     */
    public List<OfflineWord> find(String column, String language, String term) {
        List<OfflineWord> words = new ArrayList<>();
        // The column name is concatenated into the SQL, so only "bambara" or "word" may be passed.
        // The values go through bind arguments.
        String sql = "SELECT bambara, word FROM " + OfflineDatabaseInitializer.TABLE
                + " WHERE language = ? AND " + column + " LIKE ? ESCAPE '!'";
        // Escapes !, % and _ so they match literally: "50%" becomes "50!%%". An empty term matches
        // every entry of the language.
        String pattern = term.replaceAll("[!%_]", "!$0") + "%";
        // Closes the cursor, then the database, even when reading throws.
        try (SQLiteDatabase database = mInitializer.getReadableDatabase();
             Cursor cursor = database.rawQuery(sql, new String[]{language, pattern})) {
            while (cursor.moveToNext()) {
                words.add(new OfflineWord(cursor.getString(0), cursor.getString(1), language));
            }
        }
        return words;
    }
}
