/*
 * After a move, posts MainActivityTask with action 1 to the UI thread and queues
 * MainFilterFilesTask in the background, whatever the success flag says.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.MainActivity
import helpers.BackgroundExecutor
import java.io.File

class MainMoveFilesCallback(private val activity: MainActivity, private val path: String?, private val files: ArrayList<File>) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        activity.runOnUiThread(MainActivityTask(activity, 1))
        BackgroundExecutor.execute(MainFilterFilesTask(activity, path, files))
    }
}
