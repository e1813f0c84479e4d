/*
 * Lazily maps each source element through transformer, with hasNext delegating directly to the
 * source.
 */
package sequences

class TransformingSequence<T, R>(val sequence: Sequence<T>, val transformer: (T) -> R): Sequence<R> {

    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {
            val iterator = sequence.iterator()
            override fun hasNext() = iterator.hasNext()
            /**
             * transformer runs on every next() call, with no caching.
             */
            override fun next(): R = transformer(iterator.next())
        }
    }
}
