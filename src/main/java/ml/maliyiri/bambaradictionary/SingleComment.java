/*
 * Data holder for one comment; the no-argument constructor and public fields let stored documents
 * be mapped onto it by field name.
 */
package ml.maliyiri.bambaradictionary;

/**
 * One comment on a word. The author is stored as "displayName + email".
 */
public class SingleComment {

    public String comment_id;
    /**
     * CommentListAdapter shows only the part before " + ", so that separator must stay in this
     * format.
     */
    public String author;
    public String author_profile_img;
    public String author_user_id;
    public String comment;
    public String slugs;
    public long created_at;

    public SingleComment() {
    }

    public SingleComment(String comment_id, String author, String author_profile_img,
                         String author_user_id, String comment, String slugs, long created_at) {
        this.comment_id = comment_id;
        this.author = author;
        this.author_profile_img = author_profile_img;
        this.author_user_id = author_user_id;
        this.comment = comment;
        this.slugs = slugs;
        this.created_at = created_at;
    }
}
