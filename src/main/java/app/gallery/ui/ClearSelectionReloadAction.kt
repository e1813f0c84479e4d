/*
 * Zero-argument callback that, in a fixed order, clears the owner's selection, refreshes the
 * listener's items and reloads the owner.
 */
package app.gallery.ui

class ClearSelectionReloadAction(private val owner: MediaPresenter) : () -> Unit {

    override fun invoke() {
        // Selection is cleared first, so the reload starts with nothing selected.
        owner.clearSelection()
        // With no listener set, the refresh is skipped but the reload below still runs.
        owner.listener?.refreshItems()
        owner.reload()
    }
}
