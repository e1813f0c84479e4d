/*
 * Posts the entered name to the UI thread as a DispatchRunnable for this item and path, tagged 2.
 */
package app.gallery.ui

import models.FolderModel
import app.gallery.DispatchRunnable

class PathCallback(
    private val owner: DirectoryAdapter,
    private val item: FolderModel,
    private val path: String
) : (String) -> Unit {

    override fun invoke(name: String) {
        owner.activity.runOnUiThread(
            DispatchRunnable(item, owner, name, path, 2)
        )
    }
}
