/*
 * Loads a folder's media on a new thread, prepares them on the main thread, and shows them as a
 * list to tap.
 */
package app.dialog

import android.app.Activity
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import app.gallery.media.SettingsProvider
import helpers.MediaSorter
import models.DataModel
import models.Medium
import models.ThumbnailItem
import tasks.Task

/** Same dialog, as the media loader's callback names it. */
typealias MediaLoadDialog = MediaListDialog

/**
 * Lists the media of [path] (read in the background, then sorted and grouped on the main thread
 * through tasks.Task 13) and hands the path of the tapped one to [callback].
 */
class MediaListDialog(@JvmField val activity: Activity, val path: String, val callback: (String) -> Unit) {
    private var dialog: AlertDialog? = null

    init {
        Thread {
            // Runs off the main thread because reading a folder can be slow; the result comes back
            // through runOnUiThread, wrapped in Task.
            val media = MediaSorter(activity).getFilesFrom(path, false, false, true, true, true, ArrayList(), false)
            activity.runOnUiThread(Task(this, 13, media))
        }.start()
    }

    /** Shows the loaded media as a list to pick from. */
    fun sendResult(items: ArrayList<ThumbnailItem>) {
        // Only DataModel entries become rows, so which indexes this filtered list, not the items
        // passed in.
        val media = items.filterIsInstance<DataModel>()
        // Tapping a row closes the list dialog and passes that medium's path on.
        dialog = AlertDialog.Builder(activity)
            .setAdapter(ArrayAdapter(activity, android.R.layout.simple_list_item_1, media.map { it.name })) { _, which ->
                callback(media[which].path)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        @JvmStatic
        fun onMediaLoaded(dialog: MediaListDialog, media: ArrayList<Medium>) =
            dialog.sendResult(SettingsProvider.prepareMedia(dialog.activity, media))
    }
}
