/*
 * Opens FilePickerDialog with two fixed flag values and the given path and callback. It also keeps
 * the two strings a retry prompt shows: the select-file title, and the start path as its message.
 */
package app.dialog

import dialogs.FilePickerDialog
import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.torsalor.gallery.hdgallery.R

/**
 * The file picker in its pick-a-file form, as the album-cover actions open it from a folder.
 */
class ToolbarMenuPopup(toolbar: Toolbar?, activity: Activity, path: String, onPicked: (String) -> Unit) :
    FilePickerDialog(toolbar, activity, path, false, true, onPicked) {
    /** What a retry prompt for this picker says (app.listeners.DialogClickDispatcher kind 3). */
    @JvmField
    val title: String = activity.getString(R.string.select_file)

    /**
     * The folder the picker was opened on, shown as the retry prompt's text.
     */
    @JvmField
    val message: String = path
}
