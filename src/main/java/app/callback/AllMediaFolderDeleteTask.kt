/*
 * Drops the directory record stored for the activity's folderPath.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity

/** When the all-media screen is left empty: the directory record of its path goes. */
class AllMediaFolderDeleteTask(private val activity: AllMediaActivity) : () -> Unit {
    override fun invoke() {
        // DAO exceptions are caught and dropped, so a failed delete leaves the record in place and
        // the caller carries on.
        try {
            SettingsProvider.directoryDao(activity).deletePath(activity.folderPath)
        } catch (e: Exception) {
        }
    }
}
