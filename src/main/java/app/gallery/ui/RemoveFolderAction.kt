/*
 * After a true answer, deletes the folder at path only if FileUtils.canRemove allows it, passing
 * CheckStorageAction to FileOperations.delete as its callback.
 */
package app.gallery.ui

import files.FileUtils
import app.gallery.media.FileOperations
import java.io.File

class RemoveFolderAction(
    private val owner: DirectoryAdapter,
    private val path: String
) : (Boolean) -> Unit {

    override fun invoke(settled: Boolean) {
        if (settled) {
            path.apply {
                if (FileUtils.canRemove(File(this)))
                    FileOperations.delete(owner.activity, this, CheckStorageAction(owner))
            }
        }
    }
}
