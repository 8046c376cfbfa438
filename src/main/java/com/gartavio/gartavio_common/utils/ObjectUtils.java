/*
 * Emptiness and null checks that take any object.
 */
package com.gartavio.gartavio_common.utils;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectUtils {

    /**
     * False for null, an empty CharSequence, a zero-length array and an empty collection or map.
     */
    public static boolean isNotEmpty(Object obj) {
        if (obj == null) {
            return false;
        }
        // Only length counts, so " " is not empty.
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() > 0;
        }
        // Array.getLength works for primitive arrays such as int[] as well as object arrays.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) > 0;
        }
        if (obj instanceof Collection) {
            return !((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return !((Map<?, ?>) obj).isEmpty();
        }
        // Any other object counts as not empty, including 0, false and an empty custom object.
        return true;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }
}
