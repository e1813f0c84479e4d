/*
 * Shows a dialog with the parent path and a name field. OK checks the trimmed name against the
 * parent folder and creates it with mkdirs. A problem is reported with a toast and the dialog
 * stays open; only a success calls back and closes it.
 */
package dialogs

import android.app.Dialog
import android.os.Environment
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.ActionBarHelper
import app.dialog.DialogDismissClickListener
import app.gallery.BaseActivity
import com.torsalor.gallery.hdgallery.R
import java.io.File

/**
 * Asks for the name of a new folder under [path] (the external storage when empty) and makes it; an
 * empty name or one that already exists there is refused. The new folder's path goes to [callback].
 */
class CreateFolderDialog(
    private val activity: BaseActivity,
    path: String,
    private val callback: (String) -> Unit,
) {
    private val parentPath = if (path.isEmpty()) Environment.getExternalStorageDirectory().absolutePath else path
    private val dialogView = activity.layoutInflater.inflate(R.layout.dialog_create_new_folder, null)

    init {
        // trimEnd plus one slash shows exactly one separator: both "/sdcard" and "/sdcard/"
        // display as "/sdcard/".
        dialogView.findViewById<TextView>(R.id.folder_path).text = parentPath.trimEnd('/') + "/"
        val dialog = Dialog(activity, R.style.WideDialog)
        dialogView.findViewById<TextView>(R.id.txt_ok).setOnClickListener {
            val name = dialogView.findViewById<EditText>(R.id.folder_name).text.toString().trim()
            val folder = File(parentPath, name)
            // The checks run in order, so a blank name never reaches the disk. exists() is true
            // for a file as well as a folder of that name, and mkdirs() returning false covers any
            // other failure.
            when {
                name.isEmpty() -> Toast.makeText(activity, R.string.empty_name, Toast.LENGTH_SHORT).show()
                folder.exists() -> Toast.makeText(activity, R.string.name_taken, Toast.LENGTH_SHORT).show()
                folder.mkdirs() -> {
                    callback(folder.absolutePath)
                    dialog.dismiss()
                }
                else -> Toast.makeText(activity, R.string.unknown_error_occurred, Toast.LENGTH_SHORT).show()
            }
        }
        dialogView.findViewById<TextView>(R.id.txt_cancel).setOnClickListener(DialogDismissClickListener(dialog, 0))
        ActionBarHelper.setupDialog(activity, dialogView, dialog, {})
        dialogView.findViewById<TextView>(R.id.txtDialogTitle).text = activity.getText(R.string.create_new_folder)
    }
}
