/*
 * Runs after files are moved and drops the directory-table rows of moved files that are not
 * excluded for the given path. When exclusion is enabled, it also hard-deletes moved folders that
 * are visible and empty.
 */
package app.callback

import app.gallery.media.FileOperations
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.MainActivity
import extensions.isPathExcluded
import filesystem.toEntry
import paths.DocumentUtils
import java.io.File

internal class MainFilterFilesTask(private val activity: MainActivity, private val path: String?, private val files: ArrayList<File> ) : () -> Unit {

    override fun invoke() {
        // Despite its name, excludedFiles holds only the files for which isPathExcluded returns
        // false.
        val excludedFiles = files.filter { file -> !isPathExcluded(activity,file.absolutePath, path) }
        excludedFiles.forEach { file ->
            SettingsProvider.directoryDao(activity).deleteByPath(file.absolutePath)
        }
        if (SettingsProvider.get(activity).isExcludeEnabled()) {
            // A file qualifies only when it is a directory, is not hidden, and
            // countItems(activity, true) returns 0.
            val emptyFiles = files.filter { file -> !DocumentUtils.isHidden(file.absolutePath) && file.isDirectory && file.toEntry(activity).countItems(activity, true) == 0 }
            emptyFiles.forEach { file -> FileOperations.deleteFile(activity, file.toEntry(activity), hardDelete = true, update = true, null) }
        }
    }
}
