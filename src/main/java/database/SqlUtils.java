/*
 * Helpers for building SQL text.
 */
package database;

import java.util.Locale;

class SqlUtils {
    /**
     * For count 3 this gives "?,?,?", which is 5 characters, the same as the starting capacity
     * 2*3-1.
     */
    static String placeholders(int count) {
        final StringBuilder builder = new StringBuilder(count * 2 - 1).append('?');
        for (int i = 1; i < count; i++) {
            builder.append(",?");
        }
        return builder.toString();
    }

    /**
     * Locale.ENGLISH keeps number formatting the same on every device locale.
     */
    static String format(String format, Object... args) {
        return String.format(Locale.ENGLISH, format, args);
    }
}
