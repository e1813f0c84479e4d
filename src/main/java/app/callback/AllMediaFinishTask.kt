/*
 * Queues removal of the "recycle_bin" directory entry on the background executor, then finishes
 * the activity without waiting for it.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import helpers.BackgroundExecutor

class AllMediaFinishTask(private val activity: AllMediaActivity) : () -> Unit {

    override fun invoke() {
        BackgroundExecutor.execute(AllMediaRecycleBinTask(activity))
        activity.finish()
    }
}
