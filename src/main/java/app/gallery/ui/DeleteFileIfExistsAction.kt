/*
 * Works like DeleteFileAndRefreshAction. It deletes only when confirmed and the file still exists,
 * but passes CheckStorageRetryAction to run afterwards.
 */
package app.gallery.ui

import files.FileUtils
import app.gallery.media.FileOperations
import java.io.File

class DeleteFileIfExistsAction(private val host: DirectoryAdapter, private val path: String) : Function1<Boolean, Unit> {
    override fun invoke(confirmed: Boolean) {
        if (confirmed && FileUtils.exists(File(path))) {
            FileOperations.deleteFile(host.activity, path, CheckStorageRetryAction(host))
        }
    }
}
