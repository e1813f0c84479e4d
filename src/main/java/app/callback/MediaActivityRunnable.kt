/*
 * A single Runnable whose action code picks the work. Action 0 loads thumbnails from the database
 * into the shared mediaItems list and shows them. Action 1 clears the refreshing and show-empty
 * flags, and action 2 queues MediaActivity.LoadTask in the background. Any other value clears the
 * selection.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import helpers.BackgroundExecutor
import models.MediaItem

internal class MediaActivityRunnable(private val activity: MediaActivity, private val action: Int) : Runnable {

    // action selects which of the activity's actions this runnable performs
    override fun run() {
        when (action) {
            0 -> {
                // Exceptions from the database read, the cast or showItems are swallowed.
                try {
                    if (SettingsProvider.database(activity) != null) {
                        MediaActivity.mediaItems = SettingsProvider.database(activity).thumbnails() as ArrayList<MediaItem>
                        activity.showItems(MediaActivity.mediaItems, true)
                    }
                } catch (e: Exception) {
                }
            }
            1 -> {
                SettingsProvider.get(activity).setRefreshing(false)
                SettingsProvider.get(activity).setShowEmpty(false)
            }
            2 -> BackgroundExecutor.execute(MediaActivity.LoadTask(activity))
            else -> activity.clearSelection()
        }
    }
}
