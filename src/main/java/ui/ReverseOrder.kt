/*
 * Descending counterpart of NaturalOrder: it swaps the arguments, and reversing it returns
 * NaturalOrder.
 */
package ui

internal object ReverseOrder : java.util.Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = b.compareTo(a)
    override fun reversed(): java.util.Comparator<Comparable<Any>> = NaturalOrder
}
