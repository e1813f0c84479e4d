/*
 * Removes the stored directory entry under the "recycle_bin" path, which AllMediaFinishTask runs
 * on the background executor.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity

class AllMediaRecycleBinTask(private val activity: AllMediaActivity) : () -> Unit {

    override fun invoke() {
        SettingsProvider.directoryDao(activity).deletePath("recycle_bin")
    }
}
