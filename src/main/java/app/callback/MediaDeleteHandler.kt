/*
 * Completion handler for deleting files from a folder screen. A failure only shows an error toast.
 * A success removes the deleted paths from MediaActivity.mediaItems and queues
 * MediaItemsDeleteTask. If the list is then empty, it shows the empty state, queues
 * MediaCleanupAction and finishes the activity.
 */
package app.callback

import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import utils.ToastUtils
import helpers.BackgroundExecutor
import entries.FileEntry
import kotlin.jvm.internal.Lambda

class MediaDeleteHandler(
    private val activity: MediaActivity,
    private val items: ArrayList<FileEntry>
) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(deleted: Boolean) {
        if (!deleted) {
            ToastUtils.showToast(activity, R.string.unknown_error_occurred, 0)
            return
        }
        // Remove matching items from UI list
        MediaActivity.mediaItems.removeAll(PathInListPredicate(items))

        BackgroundExecutor.execute(
            MediaItemsDeleteTask(
                activity,
                items
            )
        )

        // If empty, show empty state and cleanup
        if (MediaActivity.mediaItems.isEmpty()) {
            activity.showEmptyState()
            BackgroundExecutor.execute(
                MediaCleanupAction(
                    activity
                )
            )
            activity.finish()
        }

        try {
            // Runs even after finish() was called above, and any exception it throws is dropped.
            activity.reloadMedia()
        } catch (e: Exception) {
            // Ignore exceptions
        }
    }
}
