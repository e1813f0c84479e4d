/*
 * Orders values by swapped compareTo; reversing it returns NaturalOrder, the ascending order.
 */
package ordering

internal object ReverseOrder : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrder
}
