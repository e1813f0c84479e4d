/*
 * Deletes the directory entry stored for the videos activity's currentPath, silently swallowing
 * any exception the DAO throws.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.VideosActivity

class VideosDeleteTask(private val activity: VideosActivity) : () -> Unit {

    override fun invoke() {
        try {
            SettingsProvider.directoryDao(activity).deletePath(activity.currentPath)
        } catch (e: Exception) {
        }
    }
}
