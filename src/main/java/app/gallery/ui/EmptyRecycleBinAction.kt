/*
 * Zero-argument callback over one DirectoryAdapter. Each call hands ActionBarHelper.launch the
 * adapter's activity, the "recycle_bin" key and a new OnBooleanResultAction for that adapter.
 */
package app.gallery.ui

import app.ActionBarHelper

class EmptyRecycleBinAction(
    val owner: DirectoryAdapter,
) : () -> Unit {
    override operator fun invoke() {
        // DirectoryAdapter version of RecycleBinAction; the result goes to OnBooleanResultAction.
        ActionBarHelper.launch(owner.activity, "recycle_bin", OnBooleanResultAction(owner))
    }
}
