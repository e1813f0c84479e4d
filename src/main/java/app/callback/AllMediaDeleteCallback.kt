/*
 * Handles the outcome of deleting items from the all-media screen. On failure it shows an error
 * toast. On success it drops the matching items from the shared static list, deletes them in the
 * background, and closes the screen once nothing is left.
 */
package app.callback

import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import helpers.BackgroundExecutor
import entries.FileEntry
import utils.ToastUtils.showToast

class AllMediaDeleteCallback(private val activity: AllMediaActivity, private val items: ArrayList<FileEntry>) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (!success) {
            showToast(activity, R.string.unknown_error_occurred, 0)
            return
        }

        // The shared list shrinks before the emptiness check below, so deleting every remaining
        // item leads to finish().
        AllMediaActivity.allMediaItems.removeAll(ContainsPathPredicate(items))
        BackgroundExecutor.execute(AllMediaItemsDeleteTask(activity, items))

        if (AllMediaActivity.allMediaItems.isEmpty()) {
            activity.clearSelection()
            BackgroundExecutor.execute(AllMediaFolderDeleteTask(activity))
            activity.finish()
        }
    }
}
