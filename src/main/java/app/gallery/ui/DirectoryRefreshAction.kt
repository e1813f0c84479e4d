/*
 * Zero-argument callback that redraws the given DirectoryAdapter through its parameterless
 * refresh, leaving currentDir as it is.
 */
package app.gallery.ui

class DirectoryRefreshAction(private val presenter: DirectoryAdapter) : Function0<Unit> {
    override fun invoke() {
        // Only asks the presenter to refresh its content.
        presenter.refresh()
    }
}
