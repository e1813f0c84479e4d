/*
 * Shows a rename dialog filled with the folder's current name. The input is checked only when OK
 * is pressed, and the dialog stays open while the input is bad.
 */
package app.gallery.dialogs

import android.app.Activity
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.torsalor.gallery.hdgallery.R
import java.io.File

/**
 * Renames the folder at [path]: asks for the new name, renames the folder on disk and hands the
 * new path to [onDone].
 */
class PathInputDialog(private val activity: Activity, private val path: String, private val onDone: (String) -> Unit) {
    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_path_input, null)
        val input = view.findViewById<EditText>(R.id.path_input_value)
        val source = File(path)
        input.setText(source.name)
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.rename_folder)
            .setView(view)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .create()
        // The OK listener is set after the dialog is shown, replacing the builder's default, so a
        // click no longer closes the dialog by itself. Only a successful rename or an unchanged
        // name closes it.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val name = input.text.toString().trim()
                val target = File(source.parentFile, name)
                // Checks run in order: empty or slash-containing names, then an unchanged name
                // (which closes without touching disk), then an existing target, then the rename.
                // For example "  Trips " is trimmed to "Trips" first, and the target is always in
                // the same parent folder.
                when {
                    name.isEmpty() || name.contains('/') -> Toast.makeText(activity, R.string.invalid_name, Toast.LENGTH_SHORT).show()
                    name == source.name -> dialog.dismiss()
                    target.exists() -> Toast.makeText(activity, R.string.name_taken, Toast.LENGTH_SHORT).show()
                    source.renameTo(target) -> {
                        dialog.dismiss()
                        onDone(target.absolutePath)
                    }
                    else -> Toast.makeText(activity, R.string.rename_folder_error, Toast.LENGTH_SHORT).show()
                }
            }
        }
        dialog.show()
    }
}
