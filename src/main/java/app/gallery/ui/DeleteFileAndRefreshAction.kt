/*
 * A callback that takes a confirmation flag. If the user confirmed and the file at the path still
 * exists, it deletes the file and passes RecycleAfterCheckAction to run afterwards.
 */
package app.gallery.ui

import files.FileUtils
import app.gallery.media.FileOperations
import java.io.File

class DeleteFileAndRefreshAction(private val host: DirectoryAdapter, private val path: String) : Function1<Boolean, Unit> {
    override fun invoke(confirmed: Boolean) {
        if (confirmed && FileUtils.exists(File(path))) {
            FileOperations.deleteFile(host.activity, path, RecycleAfterCheckAction(host))
        }
    }
}
