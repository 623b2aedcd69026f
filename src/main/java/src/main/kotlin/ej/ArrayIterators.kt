@file:JvmName("ArrayIterators")

package ej

/** Returns an iterator over the elements of the array. */
internal fun <T> arrayIterator(array: Array<T>): Iterator<T> = ArrayIterator(array)
