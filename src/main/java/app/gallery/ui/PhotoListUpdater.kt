/*
 * Ignores the emitted item and posts RetryTask tagged 4 to the UI thread.
 */
package app.gallery.ui

import models.DataModel

class PhotoListUpdater(private val owner: MediaPresenter) : (DataModel) -> Unit {

    override fun invoke(item: DataModel) {
        owner.activity.runOnUiThread(
            RetryTask(owner, 4)
        )
    }
}
