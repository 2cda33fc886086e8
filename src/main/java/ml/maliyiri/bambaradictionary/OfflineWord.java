package ml.maliyiri.bambaradictionary;

/**
 * An entry of the offline dictionary: a Bambara text and its meaning in one language ("fr"/"en").
 */
public class OfflineWord {

    public String bambara;
    public String word;
    public String language;

    public OfflineWord(String bambara, String word, String language) {
        this.bambara = bambara;
        this.word = word;
        // A code, "fr" or "en", not the full names the adapters use.
        this.language = language;
    }
}
