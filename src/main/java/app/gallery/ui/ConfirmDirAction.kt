/*
 * When confirmed is true, opens a PathInputDialog prefilled with the directory's absolute path and
 * gives it a PathCallback for the item and path; false does nothing.
 */
package app.gallery.ui

import app.gallery.dialogs.PathInputDialog
import models.FolderModel
import java.io.File

class ConfirmDirAction(
    private val owner: DirectoryAdapter,
    private val dir: File,
    private val item: FolderModel,
    private val path: String
) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            with(owner) {
                PathInputDialog(activity, dir.absolutePath, PathCallback(owner, item, path))
            }
        }
    }
}
