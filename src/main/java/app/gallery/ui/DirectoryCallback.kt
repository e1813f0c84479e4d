package app.gallery.ui

import models.FolderModel
import app.gallery.DispatchRunnable

class DirectoryCallback(
    private val owner: DirectoryAdapter,
    private val item: FolderModel,
    private val path: String
) : (String) -> Unit {

    /**
     * Same as PathCallback but for DirectoryAdapter, with DispatchRunnable tagged 1.
     */
    override fun invoke(name: String) {
        owner.activity.runOnUiThread(
            DispatchRunnable(item, owner, name, path, 1)
        )
    }
}
