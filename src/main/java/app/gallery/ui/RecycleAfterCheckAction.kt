/*
 * Runs after a delete. With askBeforeDelete set it calls DirectoryAdapter.emptyTrash; otherwise it
 * posts DelayedCallback(presenter, 1) on the UI thread.
 */
package app.gallery.ui

import app.gallery.media.SettingsProvider

class RecycleAfterCheckAction(private val presenter: DirectoryAdapter) : Function0<Unit> {
    override fun invoke() {
        if (SettingsProvider.get(presenter.activity).askBeforeDelete) {
            DirectoryAdapter.emptyTrash(presenter)
        } else {
            presenter.activity.runOnUiThread(DelayedCallback(presenter, 1))
        }
    }
}
