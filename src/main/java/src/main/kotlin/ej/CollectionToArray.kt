@file:JvmName("CollectionToArray")

package ej

/**
 * One shared zero-length array is returned for every empty result.
 */
private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

/** Returns the elements of the collection in a new array sized to the number of iterated elements. */
fun collectionToArray(collection: Collection<*>): Array<Any?> {
    // The result length follows the elements actually iterated, not size, since the two can
    // differ.
    val size = collection.size
    if (size == 0) return EMPTY_ARRAY

    val it = collection.iterator()
    // The size was nonzero but the iterator is empty.
    if (!it.hasNext()) return EMPTY_ARRAY

    var array: Array<Any?> = arrayOfNulls(size)
    var i = 0
    while (true) {
        array[i++] = it.next()
        if (i >= array.size) {
            if (!it.hasNext()) return array

            // we have more items, but the array is filled already
            // allocate a new bigger array
            var newSize = (3 * i + 1).ushr(1)
            // If 3 * i + 1 overflows, the new size is capped at Int.MAX_VALUE - 2; a full array at
            // that cap throws OutOfMemoryError.
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw java.lang.OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            array = array.copyOf(newSize)
        } else if (!it.hasNext()) {
            // Fewer elements than size: trim to the count read.
            return array.copyOf(i)
        }
    }
}

/** Returns the elements of the collection, stored in the given array when it is large enough. */
fun collectionToArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    // A null target array throws NullPointerException.
    if (array == null) throw NullPointerException()
    val size = collection.size
    if (size == 0) {
        // An empty collection writes null at index 0 of a non-empty array.
        if (array.isNotEmpty()) array[0] = null
        return array
    }
    val it = collection.iterator()
    if (!it.hasNext()) {
        if (array.isNotEmpty()) array[0] = null
        return array
    }

    // if the array is big enough to hold all elements, use it
    var result: Array<Any?> =
        if (size <= array.size) array
        else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>

    var i = 0
    while (true) {
        result[i++] = it.next()

        if (i >= result.size) {
            if (!it.hasNext()) {
                return result
            }

            // we have more items, but the array is filled already
            // allocate a new bigger array
            var newSize = (3 * i + 1).ushr(1)
            if (newSize <= i) {
                if (i >= Int.MAX_VALUE - 2) throw java.lang.OutOfMemoryError()
                newSize = Int.MAX_VALUE - 2
            }
            result = result.copyOf(newSize)
        } else if (!it.hasNext()) {
            // we have longer array: truncate
            return if (result === array) {
                // the given array was filled: mark the element after the last one with null
                array[i] = null
                array
            } else {
                result.copyOf(i)
            }
        }
    }
}
