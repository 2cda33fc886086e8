package ml.maliyiri.bambaradictionary;

import c.f.d.r.i_2;
import c.f.d.r.r;

/**
 * Model: This class is a lower generic class model of our Firestore model objects
 */
@r
public class Model {

    @i_2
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
