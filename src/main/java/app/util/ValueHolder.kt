/*
 * Holds a nullable value of type T, set from an Int? through an unchecked cast.
 */
package app.util

abstract class ValueHolder<T : Any?>(value: Int?) {
    @JvmField
    var value: T? = null

    init {
        @Suppress("UNCHECKED_CAST")
        this.value = value as T?
    }
}
