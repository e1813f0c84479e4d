/*
 * Callback that refreshes the adapter's listener, if one is set, then reloads the adapter itself.
 */
package app.gallery.ui

class MediaReloadAction(private val owner: MediaPresenter) : () -> Unit {

    override fun invoke() {
        // Unlike ClearSelectionReloadAction, this keeps the current selection.
        owner.listener?.refreshItems()
        owner.reload()
    }
}
