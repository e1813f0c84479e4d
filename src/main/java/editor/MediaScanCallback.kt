/*
 * Runs after the saved picture's media scan: it marks the albums for reload in the settings and
 * closes the edit activity.
 */
package editor

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.picediting.EditActivity

/** After the saved picture is scanned: asks the albums to reload and closes the editor. */
class MediaScanCallback(val paths: ArrayList<String>, val activity: EditActivity) : () -> Unit {
    override fun invoke() {
        SettingsProvider.getConfig(activity).setNeedsRefresh(true)
        // runOnUiThread posts finish to the main thread, or runs it at once when already called
        // there.
        activity.runOnUiThread { activity.finish() }
    }
}
