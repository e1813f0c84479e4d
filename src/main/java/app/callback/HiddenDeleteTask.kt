/*
 * Deletes the directory entry stored for the hidden activity's path, silently swallowing any
 * exception the DAO throws.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.HiddenActivity

class HiddenDeleteTask(private val activity: HiddenActivity) : () -> Unit {

    override fun invoke() {
        try {
            SettingsProvider.directoryDao(activity).deletePath(activity.path)
        } catch (e: Exception) {
        }
    }
}
