/*
 * Removes the stored record of each given file, by path, through SettingsProvider.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import entries.FileEntry

/** After a delete on the all-media screen: the media records of the deleted files go. */
class AllMediaItemsDeleteTask(private val activity: AllMediaActivity, private val items: ArrayList<FileEntry>) : () -> Unit {
    override fun invoke() {
        // Each path has its own try, so one failing delete does not stop the rest of the list.
        items.forEach {
            try {
                SettingsProvider.deletePath(activity, it.path)
            } catch (e: Exception) {
            }
        }
    }
}
