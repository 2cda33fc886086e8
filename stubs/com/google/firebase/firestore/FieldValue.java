// Stand-in for Firestore's FieldValue: arrayUnion and increment only.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldValue {
    private final List<?> elements;
    private final Long delta;

    private FieldValue(List<?> elements, Long delta) {
        this.elements = elements;
        this.delta = delta;
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue((List<?>) CustomClassMapper.serialize(Arrays.asList(elements)), null);
    }

    public static FieldValue increment(long delta) {
        return new FieldValue(null, delta);
    }

    /**
     * The field's new value given its old one: for arrayUnion the old array plus the elements not
     * already in it; for increment the old number (0 when missing or not a number) plus the delta.
     */
    public Object apply(Object old) {
        // A double field loses its fraction here; Firestore keeps a double sum.
        if (delta != null) return (old instanceof Number ? ((Number) old).longValue() : 0L) + delta;
        List<Object> result = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
        for (Object e : elements) {
            if (!result.contains(e)) result.add(e);
        }
        return result;
    }
}
