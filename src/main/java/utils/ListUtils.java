/*
 * Holds static list helpers; it cannot be instantiated.
 */
package utils;

import java.util.List;

/** Small helpers for lists. */
public final class ListUtils {

    private ListUtils() {}

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
