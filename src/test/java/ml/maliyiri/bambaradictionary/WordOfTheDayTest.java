/*
 * Tests MainActivity's word-of-the-day card and random-word button. setUp seeds one word whose
 * word_id is today's index, plus a like counter matched to it by its slugs field. Tests start the
 * activity, read the card's texts, and check which VoirMot intent a card tap starts. They also
 * check what the single setNewWordOfTheDay function call carried.
 */
package ml.maliyiri.bambaradictionary;

import static ml.maliyiri.bambaradictionary.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.firebase.functions.FirebaseFunctions;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WordOfTheDayTest {

    private MainActivity a;
    private String idx;

    @Before
    public void setUp() {
        reset();
        Calendar c = Calendar.getInstance();
        // Same day-then-month index as the page uses: 5 March gives "53".
        idx = "" + c.get(Calendar.DAY_OF_MONTH) + (c.get(Calendar.MONTH) + 1);
        put("words", "w1", "word_id", idx, "bambara", "dugu", "francais", "village", "slugs", "dugu");
        // The counter's id "f1" differs from the slug, so the expected count of 5 depends on
        // matching by the slugs field.
        put("feelings_counter", "f1", "slugs", "dugu", "upVotes", 5L);
    }

    private void start() {
        a = TestSupport.start(MainActivity.class, null);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the card; returns the BAMBARA extra of the screen it opened, or null. */
    private String tapCard() {
        a.findViewById(R.id.list_card_view).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        // getNextStartedActivity consumes the intent; null means the tap started nothing.
        return it == null ? null : it.getStringExtra("BAMBARA");
    }

    // Word of the day: shown with its likes, the card opens it, today's word recorded once.
    @Test
    public void showsWordOfTheDay() {
        start();
        assertEquals("dugu", text(R.id.word_of_day_text));
        assertEquals("5", text(R.id.word_of_day_like_count_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.heart_icon).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.relativeLayoutList).getVisibility());
        a.findViewById(R.id.list_card_view).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(VoirMot.class.getName(), it.getComponent().getClassName());
        assertEquals("dugu", it.getStringExtra("SLUGS"));
        assertEquals("village", it.getStringExtra("FRANCAIS"));
        assertEquals(1, FirebaseFunctions.calls.size());
        assertEquals("setNewWordOfTheDay", FirebaseFunctions.calls.get(0).getKey());
        Map<?, ?> d = (Map<?, ?>) FirebaseFunctions.calls.get(0).getValue();
        assertEquals(idx, d.get("id"));
        // The day key is the index followed by the four-digit year.
        assertEquals(idx + Calendar.getInstance().get(Calendar.YEAR), d.get("day"));
        assertEquals("dugu", d.get("bambara"));
        assertTrue(d.get("timestamp") instanceof Long);
        // The function stored today's entry, so a new start records nothing more.
        start();
        assertEquals(1, FirebaseFunctions.calls.size());
    }

    // Random word: the button clears the card (a tap opens nothing), then shows the drawn word
    // (every word_id from 1 to 4000 exists) and its likes.
    @Test
    public void showsRandomWord() {
        // The loop skips idx so "dugu" keeps that id. Each word's upVotes equals its number, so
        // the shown count identifies which word was drawn.
        for (int i = 1; i <= 4000; i++) {
            if (!idx.equals("" + i)) {
                put("words", "r" + i, "word_id", "" + i, "bambara", "w" + i, "slugs", "s" + i);
                put("feelings_counter", "s" + i, "slugs", "s" + i, "upVotes", (long) i);
            }
        }
        start();
        // No idle yet: the cleared card is checked before the pending fetch runs, and the idle
        // comes after.
        a.findViewById(R.id.random_word_btn).performClick();
        assertEquals("", text(R.id.word_of_day_like_count_text));
        assertEquals(View.GONE, a.findViewById(R.id.heart_icon).getVisibility());
        assertNull(tapCard());
        idle();
        String w = text(R.id.word_of_day_text);
        // If the draw hits today's index, the word is "dugu" with 5 likes; otherwise "w42", for
        // example, gives 42 and expects "42" likes.
        int n = w.equals("dugu") ? 5 : Integer.parseInt(w.substring(1));
        assertTrue(n >= 1 && n <= 4000);
        assertEquals("" + n, text(R.id.word_of_day_like_count_text));
        assertEquals(View.VISIBLE, a.findViewById(R.id.heart_icon).getVisibility());
        assertEquals(w, tapCard());
    }
}
