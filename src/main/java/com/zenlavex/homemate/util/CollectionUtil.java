/*
 * Emptiness checks that accept null, treating a null collection or map as empty.
 */
package com.zenlavex.homemate.util;

import java.util.Collection;
import java.util.Map;

public class CollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * Takes a Map, since a Map is not a Collection and cannot go through isEmpty.
     */
    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}
