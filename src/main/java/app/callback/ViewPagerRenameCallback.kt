/*
 * Handles a finished rename in the pager. The current item takes the new path and its file name,
 * the database record is renamed in the background, and a ViewPagerTask is posted to the UI
 * thread.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import helpers.BackgroundExecutor
import kotlin.jvm.internal.Lambda
import models.DataModel
import paths.PathUtils

class ViewPagerRenameCallback(
    private val activity: ViewPagerActivity,
    private val oldPath: String
) : Lambda<Unit>(1), Function1<String, Unit> {

    override fun invoke(newPath: String) {
        // Update item
        val item = activity.getItems()[activity.position] as DataModel
        item.path = newPath
        item.name = PathUtils.getFileName(newPath)

        // Rename in database
        BackgroundExecutor.execute(ViewPagerRenameAction(activity, oldPath, newPath))

        activity.runOnUiThread(
            ViewPagerTask(
                activity,
                0
            )
        )
    }
}
