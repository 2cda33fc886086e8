package ml.maliyiri.bambaradictionary;

import static ml.maliyiri.bambaradictionary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private MainActivity a;

    @Before
    public void setUp() {
        reset();
    }

    private void start() {
        a = TestSupport.start(MainActivity.class, null);
    }

    private ListView list() {
        return a.findViewById(R.id.word_list);
    }

    /** Types the text, waits out the debounce, returns the rows as "from>to". */
    private List<String> type(String s) {
        ((EditText) a.findViewById(R.id.editTextSearchedInput)).setText(s);
        // 150 ms covers the debounce delay; a shorter wait would read the list from the previous
        // search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // Then lets the query's results arrive.
        idle();
        return rows();
    }

    private List<String> rows() {
        ListAdapter ad = list().getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            View r = ad.getView(i, null, list());
            rows.add(((TextView) r.findViewById(android.R.id.text1)).getText() + ">"
                    + ((TextView) r.findViewById(android.R.id.text2)).getText());
        }
        return rows;
    }

    private Bundle tap(int i) {
        // Position and id are both i. The view is null because only the click handling is tested.
        list().performItemClick(null, i, i);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(VoirMot.class.getName(), it.getComponent().getClassName());
        return it.getExtras();
    }

    private void pair(int p) {
        ((Spinner) a.findViewById(R.id.planets_spinner)).setSelection(p);
        idle();
    }

    private static void word(String id, String fr, String bm) {
        // english is built from bambara ("en " + bm) so the extras of a tapped row can be matched.
        put("words", id, "francais", fr, "bambara", bm, "english", "en " + bm, "slugs", id,
                "author_user_id", "u1", "added_by", "Awa", "added_on", 7L);
    }

    // Online search: typed text and its capitalised form listed once each; a row opens VoirMot;
    // an empty box brings back the word-of-the-day panel.
    @Test
    public void searchesOnline() {
        word("s1", "bonjour", "i ni ce");
        word("s2", "Bonne nuit", "i ni su");
        word("s3", "avion", "pankurun");
        start();
        // s1 matches "bon" and s2 matches its capitalised form "Bon". Lower-case matches come
        // first, and avion is not listed.
        assertEquals(Arrays.asList("bonjour>i ni ce", "Bonne nuit>i ni su"), type("bon"));
        assertEquals(View.VISIBLE, list().getVisibility());
        Bundle e = tap(1);
        assertEquals("s2", e.getString("SLUGS"));
        assertEquals("i ni su", e.getString("BAMBARA"));
        assertEquals("Bonne nuit", e.getString("FRANCAIS"));
        assertEquals("en i ni su", e.getString("ENGLISH"));
        assertEquals("u1", e.getString("AUTHOR_USER_ID"));
        assertEquals("Awa", e.getString("ADDED_BY"));
        // The stored long 7 is passed as the string "7".
        assertEquals("7", e.getString("ADDED_ON"));
        type("");
        // Emptying the box hides the list and brings back the word-of-the-day panel.
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayoutList).getVisibility());
    }

    // Offline search: matches come from the shipped phrasebook, a row opens VoirMot with them.
    @Test
    public void searchesOffline() {
        goOffline();
        start();
        assertEquals(Arrays.asList("Bonjour (tout moment de la journée)>i ni ce"), type("bonjour ("));
        Bundle e = tap(0);
        assertEquals("i ni ce", e.getString("BAMBARA"));
        assertEquals("Bonjour (tout moment de la journée)", e.getString("FRANCAIS"));
        // Offline French results carry no English meaning.
        assertNull(e.getString("ENGLISH"));
    }

    // Each spinner pair sets mFrom/mTo; the last one chosen is selected again at the next start.
    @Test
    public void languagePairSurvivesRestart() {
        start();
        // want[p] is the from/to pair for spinner position p.
        String[][] want = {{"francais", "bambara"}, {"english", "bambara"}, {"bambara", "francais"},
                {"bambara", "english"}};
        // Ends on 2, with 0 just before it, so the restart must keep the last choice rather than
        // the first.
        for (int p : new int[]{1, 2, 3, 0, 2}) {
            pair(p);
            assertEquals(want[p][0] + want[p][1], a.mFrom + a.mTo);
        }
        start();
        assertEquals(2, ((Spinner) a.findViewById(R.id.planets_spinner)).getSelectedItemPosition());
        assertEquals("bambarafrancais", a.mFrom + a.mTo);
    }

    // End code: the last letter is bumped (a→b, z→{), a trailing space keeps the text as its end
    // (whole word only); a search with no match lists nothing.
    @Test
    public void endCodeRule() {
        word("k1", "ka", "a");
        word("k2", "kaba", "b");
        // "kb" is the end code for "ka" and must be excluded.
        word("k3", "kb", "c");
        // Found only through the capitalised search "Ka".
        word("k4", "Kalo", "d");
        word("k5", "zo", "e");
        start();
        assertEquals(Arrays.asList("ka>a", "kaba>b", "Kalo>d"), type("ka"));
        assertEquals(Arrays.asList("zo>e"), type("z"));
        assertEquals(Arrays.asList("ka>a"), type("ka "));
    }

    // A newer search's list gets none of the capitalised results of an older search that answer late.
    @Test
    public void lateResultsOfAnOlderSearchAreDropped() {
        word("b1", "Bateau", "kurun");
        word("s1", "soleil", "tile");
        start();
        // The query is set by hand so the first search finds nothing in French. Only its
        // capitalised pass could return Bateau.
        a.mQuery = db().collection("words").whereEqualTo("francais", "none");
        a.findAndLoadResult("ba", "bb");
        // A second search starts before the first one's results have come back.
        a.mQuery = db().collection("words").whereEqualTo("francais", "soleil");
        a.findAndLoadResult("so", "sp");
        // Both searches are pending until here; only the later one's rows may show.
        idle();
        assertEquals(Arrays.asList("soleil>tile"), rows());
    }

    // Offline, the pair picks the column searched and the language of the translation.
    @Test
    public void offlineUsesLanguagePair() {
        goOffline();
        start();
        pair(1);
        // English to Bambara: the English column is searched.
        assertEquals(Arrays.asList("Hello (any time of day)>i ni ce"), type("hello ("));
        pair(2);
        // Bambara to French: two entries share the prefix.
        assertEquals(Arrays.asList("i ni ce>Bonjour (tout moment de la journée)", "i ni ce>Merci."),
                type("i ni c"));
        pair(3);
        assertEquals(Arrays.asList("i ni ce>Hello (any time of day)", "i ni ce>Thank you."), type("I ni c"));
        Bundle e = tap(1);
        assertEquals("Thank you.", e.getString("ENGLISH"));
        // Only the target language's meaning is passed; French stays null.
        assertNull(e.getString("FRANCAIS"));
    }
}
