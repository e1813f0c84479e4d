package sequences

import sources.SourceSequence

/**
 * Exposes a SourceSequence as an Iterable by delegating iterator() to it.
 */
class SequenceIterable(source: SourceSequence): Iterable<Any?> {

    val sequence: Sequence<Any?> = source

    override fun iterator() = sequence.iterator()
}
