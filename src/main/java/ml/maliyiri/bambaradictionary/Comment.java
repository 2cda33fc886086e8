package ml.maliyiri.bambaradictionary;

import java.util.List;

/**
 * A word's document in the "comments" collection, holding all its comments.
 */
public class Comment extends Model {

    /**
     * Each entry's author is "displayName + email", as SingleComment stores it.
     */
    public List<SingleComment> comments;

    public List<SingleComment> getComments() {
        return comments;
    }
}
