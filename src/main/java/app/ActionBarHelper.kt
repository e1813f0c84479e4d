/*
 * Stateless helpers that activities call directly. Titles go to the support action bar or to the
 * window. Dialogs are given their content and shown before the caller binds buttons. Confirmations
 * and deletions report through Boolean callbacks, and media paths are rescanned or recorded as
 * folder entries in the directory DAO. Several members are plain aliases of others under a second
 * name.
 */
package app

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.gallery.media.FileOperations
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import entries.FileEntry
import models.FolderModel
import paths.PathUtils
import java.io.File

/**
 * Activity helpers: the title, dialogs, the keyboard, confirmations and file deletion.
 */
object ActionBarHelper {
    /** Shows [title] in the activity's action bar. */
    @JvmStatic
    fun setTitle(activity: Activity, title: String) {
        // A plain Activity, or an AppCompatActivity without a support action bar, gets the window
        // title instead.
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        if (actionBar != null) actionBar.title = title else activity.title = title
    }

    /**
     * Same as setTitle under another name.
     */
    @JvmStatic
    fun showTitle(activity: Activity, title: String) = setTitle(activity, title)

    /**
     * Shows [dialog] with [view] as its content (an AlertDialog keeps the view its builder got),
     * titled [titleId] when not 0, then runs [callback], which binds the buttons.
     */
    @JvmStatic
    fun setupDialog(activity: Activity, view: View, dialog: Dialog, titleId: Int, callback: (() -> Unit)?, defaults: Int) {
        // A finishing or destroyed activity cannot show a window, so nothing is shown and callback
        // is not run.
        if (activity.isDestroyed || activity.isFinishing) return
        // An AlertDialog gets its view through setView, which must happen before show for the view
        // to be used.
        if (dialog is AlertDialog) {
            dialog.setView(view)
            if (titleId != 0) dialog.setTitle(titleId)
        } else {
            // A plain Dialog must request no title before setContentView, because requesting a
            // window feature after content is set throws.
            if (titleId != 0) dialog.setTitle(titleId) else dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(view)
        }
        // Touching outside closes the dialog in both branches.
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        // Runs after show, so the callback can reach views that exist only once the dialog is
        // shown, such as an AlertDialog's buttons.
        callback?.invoke()
    }

    /**
     * Shorthand with no title id and no defaults.
     */
    @JvmStatic
    fun setupDialog(activity: Activity, view: View, dialog: Dialog, callback: () -> Unit) =
        setupDialog(activity, view, dialog, 0, callback, 0)

    @JvmStatic
    fun hideKeyboard(activity: Activity, view: View) {
        // Flags of 0 hide the keyboard however it was opened; the view only supplies the window
        // token.
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Asks whether to go on with the folder [path] ("recycle_bin": whether to empty the bin);
     * [callback] hears true for OK and false for cancel.
     */
    @JvmStatic
    fun launch(activity: Activity, path: String, callback: (Boolean) -> Unit) {
        // Any other path is shown by its last name part, so "/sdcard/DCIM/Camera" shows as
        // "Camera".
        val message = if (path == "recycle_bin") activity.getString(R.string.empty_recycle_bin_question)
            else activity.getString(R.string.proceed_with_folder, File(path).name)
        // Button clicks dismiss rather than cancel, so the cancel listener fires only for Back and
        // other cancels, and callback hears exactly one answer.
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback(false) }
            .setOnCancelListener { callback(false) }
            .show()
    }

    /**
     * Alias of launch.
     */
    @JvmStatic
    fun setAction(activity: Activity, path: String, callback: (Boolean) -> Unit) = launch(activity, path, callback)

    /** Deletes [entries] (into the recycle bin when it is used); [callback] hears whether all went. */
    @JvmStatic
    fun deleteFiles(activity: Activity, entries: ArrayList<FileEntry>, callback: (Boolean) -> Unit) =
        FileOperations.deleteFiles(activity, entries, callback)

    /**
     * Alias of deleteFiles; no extra question is asked here.
     */
    @JvmStatic
    fun confirm(activity: Activity, entries: ArrayList<FileEntry>, callback: (Boolean) -> Unit) =
        deleteFiles(activity, entries, callback)

    /** Adds [path] to the media store's index, then runs [callback]. */
    @JvmStatic
    fun rescanPaths(context: Context, paths: ArrayList<String>, callback: (() -> Unit)?) {
        // With nothing to scan, the callback runs at once instead of waiting for scan results that
        // would never come.
        if (paths.isEmpty()) {
            callback?.invoke()
            return
        }
        // Counts down once per completed scan, so with three paths the callback runs after the
        // third completion, not the first.
        var remaining = paths.size
        MediaScannerConnection.scanFile(context.applicationContext, paths.toTypedArray(), null) { _, _ ->
            if (--remaining == 0) callback?.invoke()
        }
    }

    /** Stores a folder record for [path]: its media count, size, newest file as thumbnail. */
    @JvmStatic
    fun saveFolder(activity: Activity, path: String) {
        val folder = File(path)
        // listFiles gives null when the path is not a readable directory, which yields an empty
        // media list: count 0, size 0 and no thumbnail.
        val media = folder.listFiles()?.filter { it.isFile && PathUtils.isMediaPath(it.path) } ?: emptyList()
        // The most recently modified media file becomes both the thumbnail and the record's
        // modified time; with no media, the folder's own time is used.
        val newest = media.maxByOrNull { it.lastModified() }
        // For example, media files of 100 and 250 bytes give size 350, and both counts are 2.
        SettingsProvider.directoryDao(activity).insert(
            FolderModel(
                path = folder.absolutePath,
                thumbnail = newest?.absolutePath ?: "",
                name = folder.name,
                mediaCount = media.size,
                modified = newest?.lastModified() ?: folder.lastModified(),
                size = media.sumOf { it.length() },
                count = media.size,
            )
        )
    }

    /** Shows the save folder of the editor in [view]. */
    @JvmStatic
    fun setupPathView(context: Context, view: TextView) {
        // An empty last-copy path falls back to the external storage root.
        view.text = SettingsProvider.getConfig(context).getLastCopyPath().ifEmpty {
            Environment.getExternalStorageDirectory().absolutePath
        }
    }
}
