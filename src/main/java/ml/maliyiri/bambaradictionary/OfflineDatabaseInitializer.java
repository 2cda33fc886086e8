package ml.maliyiri.bambaradictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Creates the offline dictionary database from the asset the first time it is opened. Each asset
 * line is "bambara TAB language TAB word".
 */
public class OfflineDatabaseInitializer extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "offline_dictionary.db";
    public static final String ASSET_NAME = "dictionary.txt";
    public static final String TABLE = "dictionary";

    private final Context mContext;

    public OfflineDatabaseInitializer(Context context) {
        // Version 1 with an empty onUpgrade: changing the asset never refills an existing
        // database.
        super(context, DATABASE_NAME, null, 1);
        mContext = context;
    }

    /** Creates and fills the database if it does not exist yet. */
    public void initializeDataBase() {
        // Opening for write runs onCreate on first use. The database is closed at once because
        // only that effect is needed.
        getWritableDatabase().close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (bambara TEXT, language TEXT, word TEXT)");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                mContext.getAssets().open(ASSET_NAME), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line must split into three fields. split drops trailing empty fields, so a
                // line with an empty word has too few.
                db.execSQL("INSERT INTO " + TABLE + " VALUES (?, ?, ?)", line.split("\t"));
            }
        } catch (IOException e) {
            // Thrown out of onCreate, so the database is not created and the next open tries
            // again.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
