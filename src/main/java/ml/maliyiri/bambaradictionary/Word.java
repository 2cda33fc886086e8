package ml.maliyiri.bambaradictionary;

/**
 * A dictionary entry as stored in the "words" collection.
 */
public class Word extends Model {

    public String slugs;
    public String author_user_id;
    public String bambara;
    public String francais;
    public String english;
    public String added_by;
    public long added_on;

    /** The entry's text in the given language: "bambara", "english" or "francais". */
    public String text(String language) {
        // A null language throws. Any other value, including "francais", gives French.
        switch (language) {
            case "bambara":
                return bambara;
            case "english":
                return english;
            default:
                return francais;
        }
    }
}
