/*
 * Completion handler for deleting videos. Failure shows an error toast. Success removes the
 * deleted paths from VideosActivity.videoItems and queues VideosItemsDeleteTask. When that empties
 * the list, the activity's folder may itself be deleted, and then VideosDeleteTask is queued and
 * the activity finishes.
 */
package app.callback

import app.gallery.media.FileOperations
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.VideosActivity
import paths.DocumentUtils
import helpers.BackgroundExecutor
import entries.FileEntry
import kotlin.jvm.internal.Lambda
import paths.PathUtils
import utils.ToastUtils

class VideosDeleteCallback(
    private val activity: VideosActivity,
    private val items: ArrayList<FileEntry>
) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(deleted: Boolean) {
        if (!deleted) {
            ToastUtils.showToast(activity, R.string.unknown_error_occurred, 0)
            return
        }

        VideosActivity.videoItems.removeAll(PathInListPredicate(items))

        BackgroundExecutor.execute(VideosItemsDeleteTask(activity, items))

        // If empty, delete the folder when it has no files left and trigger the delete task
        if (VideosActivity.videoItems.isEmpty()) {
            val folderPath = activity.folderPath

            // A directory entry for the now empty folder, named by the last part of folderPath.
            val entry = FileEntry(
                path = folderPath,
                name = PathUtils.getFileName(folderPath),
                isDirectory = true
            )

            val cfg = SettingsProvider.getConfig(activity)
            // The folder is deleted only if config allows file operations, the path is not a
            // document path and checkAccess(activity, true) returns 0. Otherwise the folder is
            // left in place.
            if (cfg.isFileOpsAllowed() &&
                !DocumentUtils.isDocumentPath(entry.path) &&
                entry.isDirectory &&
                entry.checkAccess(activity, true) == 0
            ) {
                FileOperations.deleteFile(activity, entry, true, true, null)
            }

            BackgroundExecutor.execute(VideosDeleteTask(activity))
            activity.finish()
        }
    }
}
