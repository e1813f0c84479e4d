/*
 * A no-argument callback that asks the owning DirectoryAdapter to refresh.
 */
package app.gallery.ui

class RefreshAction(
    val owner: DirectoryAdapter,
) : () -> Unit {
    override operator fun invoke() {
        owner.refresh()
    }
}
