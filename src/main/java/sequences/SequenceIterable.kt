/*
 * Adapts a Sequence to Iterable by delegating iterator() to it.
 */
package sequences

import kotlin.sequences.Sequence

class SequenceIterable(source: Sequence<Any?>): Iterable<Any?> {

    val sequence: Sequence<Any?> = source

    override fun iterator() = sequence.iterator()
}
