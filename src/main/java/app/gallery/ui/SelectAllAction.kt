/*
 * Sets or clears the favorite flag on every media item the adapter collects. It updates both the
 * item and the stored setting, then posts RetryRunnable to the UI thread.
 */
package app.gallery.ui

import app.gallery.media.SettingsProvider

internal class SelectAllAction(private val owner: MediaAdapter, private val select: Boolean) : Function0<Unit> {
    override operator fun invoke() {
                for (item in owner.collectMedia()) {
                    item.isFavorite = select
                    SettingsProvider.setFavorite(owner.activity, item.path, select)
                }
                // Posted once, after all items are updated, not once per item.
                owner.activity.runOnUiThread(RetryRunnable(owner, 3))
            
    }
}
