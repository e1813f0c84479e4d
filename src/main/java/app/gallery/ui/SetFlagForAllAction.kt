/*
 * Sets isFavorite to the given flag on every collected media item and saves each one through
 * SettingsProvider. After the loop, it posts RetryTask tagged 3 to the UI thread once.
 */
package app.gallery.ui

import app.gallery.media.SettingsProvider

class SetFlagForAllAction(
    private val owner: MediaPresenter,
    private val flag: Boolean
) : () -> Unit {

    override fun invoke() {
        val activity = owner.activity
        for (media in owner.collectMedia()) {
            media.isFavorite = flag
            SettingsProvider.updateFavorite(activity, media.path, flag)
        }

        activity.runOnUiThread(
            RetryTask(owner, 3)
        )
    }
}
