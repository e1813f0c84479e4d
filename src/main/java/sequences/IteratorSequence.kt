/*
 * Returns the same wrapped iterator each call, so it is single-pass.
 */
package sequences

class IteratorSequence(val iterator: Iterator<Any?>): Sequence<Any?> {

    override fun iterator() = iterator
}
