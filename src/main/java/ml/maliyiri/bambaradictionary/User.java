package ml.maliyiri.bambaradictionary;

/**
 * A follow record from the "followings" collection: who follows whom.
 */
public class User extends Model {

    /**
     * Each side keeps its own name and photo, so lists can show them without another lookup.
     */
    public String follower_id;
    public String follower_displayName;
    public String follower_photoURL;
    public String followee_id;
    public String followee_displayName;
    public String followee_photoURL;
}
