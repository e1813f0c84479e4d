/*
 * A shared singleton callback that discards whatever Boolean it receives.
 */
package app.gallery.ui

object IgnoreBooleanAction : (Boolean) -> Unit {

    override fun invoke(value: Boolean) {
        // IGNORE
    }
}
