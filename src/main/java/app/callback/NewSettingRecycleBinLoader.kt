/*
 * Sums the sizes of every database entry into recycleBinSize, then calls onRecycleBinLoaded on the
 * UI thread.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.NewSettingActivity

internal class NewSettingRecycleBinLoader(private val activity: NewSettingActivity) : () -> Unit {

    override fun invoke() {
        try {
            // If the read fails, the earlier size stays and the UI callback still runs.
            activity.recycleBinSize = SettingsProvider.database(activity).getAll().map { it.size }.sum()
        } catch (e: Exception) {}
        activity.runOnUiThread { activity.onRecycleBinLoaded() }
    }
}
