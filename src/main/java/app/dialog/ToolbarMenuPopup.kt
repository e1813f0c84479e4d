package app.dialog

import a5.FilePickerDialog
import android.app.Activity
import androidx.appcompat.widget.Toolbar

/**
 * The file picker in its pick-a-file form, as the album-cover actions open it from a folder.
 */
class ToolbarMenuPopup(toolbar: Toolbar?, activity: Activity, path: String, onPicked: (String) -> Unit) :
    FilePickerDialog(toolbar, activity, path, false, true, onPicked)
