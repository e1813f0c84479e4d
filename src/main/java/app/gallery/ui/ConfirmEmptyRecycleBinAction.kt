/*
 * Zero-argument callback over one DirectoryAdapter. Each call passes ActionBarHelper.setAction the
 * adapter's activity and a new OnBooleanResultAction built for the same adapter.
 */
package app.gallery.ui

import app.ActionBarHelper

class ConfirmEmptyRecycleBinAction(private val presenter: DirectoryAdapter) : Function0<Unit> {
    override fun invoke() {
        // Registers the recycle bin callback under the "recycle_bin" action key.
        ActionBarHelper.setAction(presenter.activity, "recycle_bin", OnBooleanResultAction(presenter))
    }
}
