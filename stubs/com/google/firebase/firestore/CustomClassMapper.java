// Stand-in for Firestore's UserDataReader and CustomClassMapper: app values to stored values, documents to model objects.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CustomClassMapper {
    private static boolean mapped(Field f) {
        return !Modifier.isStatic(f.getModifiers()) && !f.isAnnotationPresent(Exclude.class);
    }

    /** Stored form: numbers as Long or Double, objects as maps of their public fields, maps and lists copied. */
    static Object serialize(Object o) {
        if (o instanceof Float || o instanceof Double) return ((Number) o).doubleValue();
        if (o instanceof Number) return ((Number) o).longValue();
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof FieldValue) return o;
        if (o instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object e : (Collection<?>) o) list.add(serialize(e));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (o instanceof Map) {
            ((Map<?, ?>) o).forEach((k, e) -> map.put((String) k, serialize(e)));
            return map;
        }
        try {
            // Only public fields are read, while Firestore's mapper also uses public getters and
            // stores enums by name where this gives an empty map.
            for (Field f : o.getClass().getFields()) {
                if (mapped(f)) map.put(f.getName(), serialize(f.get(o)));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return map;
    }

    /** A stored value as the given type: maps onto objects' public fields (unknown keys ignored), lists by element type, numbers converted. */
    static Object deserialize(Object value, Type type) {
        Class<?> c = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        if (value instanceof Map && !c.isInstance(value)) {
            try {
                Object o = c.getConstructor().newInstance();
                for (Field f : c.getFields()) {
                    if (mapped(f) && ((Map<?, ?>) value).containsKey(f.getName())) {
                        f.set(o, deserialize(((Map<?, ?>) value).get(f.getName()), f.getGenericType()));
                    }
                }
                return o;
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        if (value instanceof List && type instanceof ParameterizedType) {
            List<Object> list = new ArrayList<>();
            for (Object e : (List<?>) value) list.add(deserialize(e, ((ParameterizedType) type).getActualTypeArguments()[0]));
            return list;
        }
        if (value instanceof Number) {
            Number n = (Number) value;
            if (c == long.class || c == Long.class) return n.longValue();
            // An out-of-range long is truncated here, while Firestore rejects it; float targets
            // are not converted, unlike in Firestore.
            if (c == int.class || c == Integer.class) return n.intValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
        }
        return value;
    }
}
