/*
 * A function object that, when invoked with a folder list, starts a MediaLoadTask for the stored
 * path on the application context. It passes the list to a MediaLoadCallback.
 */
package app.gallery.media

import android.content.Context
import app.media.MediaLoadTask
import models.FolderModel

class ScanFilesAction(
    private val context: Context,
    private val path: String,
) : (ArrayList<FolderModel>) -> Unit {
    override fun invoke(result: ArrayList<FolderModel>) {
        MediaLoadTask(
            context.applicationContext,
            path,
            false,
            false,
            false,
            MediaLoadCallback(context, result),
            0,
        ).execute()
    }
}
