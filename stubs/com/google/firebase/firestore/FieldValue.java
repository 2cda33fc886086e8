// Stand-in for Firestore's FieldValue: arrayUnion only.
package com.google.firebase.firestore;

import c.f.d.r.k0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldValue {
    private final List<?> elements;

    private FieldValue(List<?> elements) {
        this.elements = elements;
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue((List<?>) k0.v(Arrays.asList(elements)));
    }

    /** The field's new value given its old one: the old array plus the elements not already in it. */
    public Object apply(Object old) {
        List<Object> result = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
        for (Object e : elements) {
            if (!result.contains(e)) result.add(e);
        }
        return result;
    }
}
