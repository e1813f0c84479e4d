/*
 * Passes the given items of the hidden screen to SettingsProvider.restoreItem, subject to the
 * restrict-to-hidden setting.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.HiddenActivity
import entries.FileEntry

class HiddenItemsDeleteTask(private val activity: HiddenActivity, private val items: ArrayList<FileEntry>) : () -> Unit {

    override fun invoke() {
        // Read once before the loop, so every item is judged by the same setting, while hiddenPath
        // is asked again for each item.
        val restrict = SettingsProvider.get(activity).isRestrictToHidden()
        items.forEach {
            // With restriction on, only paths under the hidden folder are restored; with it off,
            // every item is restored.
            if (it.path.startsWith(SettingsProvider.hiddenPath(activity), ignoreCase = false) || !restrict) {
                SettingsProvider.restoreItem(activity, it.path)
            }
        }
    }
}
