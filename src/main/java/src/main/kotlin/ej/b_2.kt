@file:JvmName("b_2")

package ej

/** Returns an iterator over the elements of the array. */
@JvmName("a")
internal fun <T> arrayIterator(array: Array<T>): Iterator<T> = a(array)
