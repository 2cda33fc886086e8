package ml.maliyiri.bambaradictionary;

import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

/**
 * Model: This class is a lower generic class model of our Firestore model objects
 */
@IgnoreExtraProperties
public class Model {

    @Exclude
    public String id;

    /**
     * Sets the document id and returns this object typed as the caller's subclass, so it can be
     * chained after a fetch into Word. The cast is unchecked.
     */
    public <T extends Model> T withId(final String id)
    {
        this.id = id;
        return (T) this;
    }
}
