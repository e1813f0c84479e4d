/*
 * Discards the emitted item and posts RetryRunnable tagged 4 to the UI thread.
 */
package app.gallery.ui

import models.DataModel

class ResultHandler(private val owner: MediaAdapter) : (DataModel) -> Unit {

    override fun invoke(item: DataModel) {
        owner.activity.runOnUiThread(RetryRunnable(owner, 4))
    }
}
