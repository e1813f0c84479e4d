/*
 * A singleton any Sequence<T> can use, since its iterators never yield.
 */
package sequences

object EmptySequence: Sequence<Nothing> {
    override fun iterator() = emptyList<Nothing>().iterator()
}
