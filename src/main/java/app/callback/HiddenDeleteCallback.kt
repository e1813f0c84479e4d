/*
 * Completion handler for deleting hidden files. On failure it only shows an error toast. On
 * success it drops the deleted paths from HiddenActivity.hiddenItems and queues
 * HiddenItemsDeleteTask. If the list is then empty, it shows the empty state and queues
 * HiddenDeleteTask.
 */
package app.callback

import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.HiddenActivity
import helpers.BackgroundExecutor
import entries.FileEntry
import kotlin.jvm.internal.Lambda
import utils.ToastUtils

class HiddenDeleteCallback(
    private val activity: HiddenActivity,
    private val items: ArrayList<FileEntry>
) : Lambda<Unit>(1), Function1<Boolean, Unit> {

    override fun invoke(deleted: Boolean) {
        if (!deleted) {
            ToastUtils.showToast(activity, R.string.unknown_error_occurred, 0)
            return
        }

        // Runs before the emptiness check, so that check sees the list without the deleted items.
        HiddenActivity.hiddenItems.removeAll(PathInListPredicate(items))

        BackgroundExecutor.execute(HiddenItemsDeleteTask(activity, items))

        // Check if empty
        if (HiddenActivity.hiddenItems.isEmpty()) {
            activity.showEmptyState()
            BackgroundExecutor.execute(HiddenDeleteTask(activity))
        }
    }
}
