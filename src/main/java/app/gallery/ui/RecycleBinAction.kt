/*
 * Opens "recycle_bin" through ActionBarHelper, with an OnBooleanResultAction for the same owner as
 * the result callback.
 */
package app.gallery.ui

import app.ActionBarHelper

internal class RecycleBinAction(
    val owner: DirectoryAdapter,
) : () -> Unit {
    override operator fun invoke() {
        ActionBarHelper.launch(owner.activity, "recycle_bin", OnBooleanResultAction(owner))
    }
}
