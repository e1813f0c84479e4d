/*
 * Identical to RefreshAction: invoking it just calls refresh() on the owner.
 */
package app.gallery.ui

class ReloadAction(
    val owner: DirectoryAdapter,
) : () -> Unit {
    override operator fun invoke() {
        owner.refresh()
    }
}
