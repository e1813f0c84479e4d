/*
 * A singleton no-op function for any place that needs a () -> Unit callback.
 */
package app.dialog

object EmptyUnitAction : () -> Unit {
    override fun invoke() = Unit
}
