/*
 * Calls DirectoryAdapter.performAction when the settings report ready; otherwise it posts a
 * DelayedAction tagged 1 to the UI thread.
 */
package app.gallery.ui

import app.gallery.media.SettingsProvider

class CheckStorageAction(private val owner: DirectoryAdapter) : () -> Unit {

    override fun invoke() {
        if (SettingsProvider.getSettings(owner.activity).isReady) {
            DirectoryAdapter.performAction(owner)
        } else {
            owner.activity.runOnUiThread(
                DelayedAction(owner, 1)
            )
        }
    }
}
