/*
 * Iterates an array from front to back.
 */
package reflect

internal class ArrayIterator<T>(val array: Array<out T>) : Iterator<T> {
    private var index = 0
    override fun hasNext() = index < array.size
    /**
     * Past the end, index is stepped back to array.size and NoSuchElementException is thrown
     * instead.
     */
    override fun next() =
        try { array[index++] }
        catch (e: ArrayIndexOutOfBoundsException) { index--; throw NoSuchElementException(e.message) }
}
