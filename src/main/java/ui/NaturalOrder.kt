/*
 * Stateless comparator ordering by compareTo; reversing it yields ReverseOrder.
 */
package ui

internal object NaturalOrder : java.util.Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = a.compareTo(b)
    override fun reversed(): java.util.Comparator<Comparable<Any>> = ReverseOrder
}
