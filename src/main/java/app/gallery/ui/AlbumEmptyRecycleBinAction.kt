/*
 * Zero-argument callback over one DirectoryAdapter. Each call builds a fresh OnBooleanResultAction
 * for that adapter and passes it, with the adapter's activity, to ActionBarHelper.setAction.
 */
package app.gallery.ui

import app.ActionBarHelper

class AlbumEmptyRecycleBinAction(private val presenter: DirectoryAdapter) : Function0<Unit> {
    override fun invoke() {
        // Registers the album variant of the recycle bin callback under "recycle_bin".
        ActionBarHelper.setAction(presenter.activity, "recycle_bin", OnBooleanResultAction(presenter))
    }
}
