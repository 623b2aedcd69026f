/*
 * Null-tolerant comparison and a typed view of the shared natural-order comparator.
 */
package ui

// Nulls sort before any non-null value
fun <T : Comparable<*>> compareNullable(a: T?, b: T?) = when {
    // The same reference, including both null, returns 0.
    a === b -> 0
    a == null -> -1
    b == null -> 1
    else -> {
        @Suppress("UNCHECKED_CAST")
        (a as Comparable<Any>).compareTo(b)
    }
}


@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> naturalOrderComparator(): java.util.Comparator<T> = NaturalOrder as java.util.Comparator<T>
