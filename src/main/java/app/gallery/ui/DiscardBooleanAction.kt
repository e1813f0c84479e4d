/*
 * Stateless singleton, so one shared instance can serve every caller that must pass a Boolean
 * callback.
 */
package app.gallery.ui

/**
 * Callback for dialogs whose Boolean answer needs no follow-up action.
 */
object DiscardBooleanAction : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        // The result is ignored
    }
}
