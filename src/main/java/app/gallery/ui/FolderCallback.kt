/*
 * Posts the entered name to the UI thread, together with the folder item, the adapter and the
 * target path, in a DispatchRunnable.
 */
package app.gallery.ui

import models.FolderModel
import app.gallery.DispatchRunnable

class FolderCallback(
    private val owner: DirectoryAdapter,
    private val item: FolderModel,
    private val path: String
) : (String) -> Unit {

    /**
     * DirectoryAdapter variant; DispatchRunnable is tagged 3.
     */
    override fun invoke(name: String) {
        owner.activity.runOnUiThread(
            DispatchRunnable(item, owner, name, path, 3)
        )
    }
}
