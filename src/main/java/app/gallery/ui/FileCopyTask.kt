/*
 * Copies a file on the calling thread, then posts RetryTask to the UI thread. PathSelectedCallback
 * runs it on BackgroundExecutor.
 */
package app.gallery.ui

import app.gallery.media.SettingsProvider

internal class FileCopyTask(private val owner: FileManagerPresenter, private val sourcePath: String, private val targetPath: String) : Function0<Unit> {
    override operator fun invoke() {
                SettingsProvider.copyFile(owner.activity, sourcePath, targetPath)
                owner.activity.runOnUiThread(RetryTask(owner, 1))
            
    }
}
