/*
 * A singleton Boolean callback that does nothing with the value it receives.
 */
package app.gallery.ui

object NoOpBooleanAction : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // NOOP
    }
}
