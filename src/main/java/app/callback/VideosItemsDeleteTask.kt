/*
 * Passes the given items of the videos screen to SettingsProvider.restoreItem, filtered by the
 * restrict-to-hidden setting.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.VideosActivity
import entries.FileEntry

class VideosItemsDeleteTask(private val activity: VideosActivity, private val items: ArrayList<FileEntry>) : () -> Unit {

    override fun invoke() {
        // Read once before the loop, so all items are judged by the same value.
        val restrict = SettingsProvider.get(activity).isRestrictToHidden()
        items.forEach {
            // The prefix check is case-sensitive; with restriction off it is skipped and every
            // item is restored.
            if (it.path.startsWith( SettingsProvider.hiddenPath(activity), ignoreCase = false) || !restrict) {
                SettingsProvider.restoreItem(activity, it.path)
            }
        }
    }
}
