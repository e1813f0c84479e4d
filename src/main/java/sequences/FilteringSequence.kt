/*
 * Lazily yields only the source elements for which predicate returns sendWhen, which is fixed at
 * true. Each iterator() call starts a new pass over the source. hasNext and next share one
 * lookahead slot, so repeated hasNext calls consume nothing.
 */
package sequences

import java.util.NoSuchElementException

class FilteringSequence<T>(val sequence: Sequence<T>, val predicate: (T) -> Boolean): Sequence<T> {

    val sendWhen: Boolean = true

    override fun iterator(): Iterator<T> {
        return object : Iterator<T> {
            val iterator: Iterator<T> = sequence.iterator()

            /**
             * -1 means not yet looked ahead, 1 means nextItem holds a match, 0 means source
             * exhausted.
             */
            var state = -1
            var nextItem: T? = null

            /**
             * With source 1,2,3 and an "is even" predicate, this stops after reading 2 and leaves
             * 3 unread.
             */
            fun calculateNext() {
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    if (predicate(item) == sendWhen) {
                        nextItem = item
                        state = 1
                        return
                    }
                }
                state = 0
            }

            override fun hasNext(): Boolean {
                if (state == -1)
                    calculateNext()
                return state == 1
            }

            override fun next(): T {
                if (state == -1)
                    calculateNext()
                if (state == 0)
                    throw NoSuchElementException()
                val result = nextItem
                // Resetting to -1 forces a fresh lookahead; clearing nextItem drops the reference.
                nextItem = null
                state = -1
                @Suppress("UNCHECKED_CAST")
                return result as T
            }
        }
    }
}
