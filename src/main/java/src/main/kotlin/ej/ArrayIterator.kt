/*
 * On overrun, next restores the index before throwing NoSuchElementException, so hasNext stays
 * false and repeat calls fail the same way.
 */
package ej

/** An iterator over the elements of an array. */
internal class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    private var index = 0

    public override fun hasNext(): Boolean = index < array.size

    public override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            throw NoSuchElementException(e.message)
        }
    }

}
