package ml.maliyiri.bambaradictionary;

import java.util.List;

/**
 * Puts a word's comments into the comment list.
 */
public class CommentDataLoader extends DataLoader<SingleComment> {

    /**
     * Fixes the item type to comments, so only a CommentListAdapter can be filled.
     */
    public CommentDataLoader(List<SingleComment> comments, CommentListAdapter adapter) {
        super(comments, adapter);
    }
}
