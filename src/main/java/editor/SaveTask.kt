/*
 * Opens the save-as dialog showing path. On OK it turns the shown text into a full file path for
 * callback.
 */
package editor

import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView
import com.torsalor.gallery.hdgallery.picediting.EditActivity
import java.io.File

/**
 * Save: opens the "save as" dialog on [path]; on OK the path shown is handed to [callback] (a folder
 * shown there gets the file name of [path]).
 */
class SaveTask(val activity: EditActivity, val path: String, val callback: (String) -> Unit) {
    init {
        // lateinit lets the OK lambda name the dialog before it is assigned; that lambda runs only
        // after construction.
        lateinit var dialog: SaveAsPathDialog
        dialog = SaveAsPathDialog(activity) {
            val shown = dialog.view.findViewById<MyTextView>(R.id.save_as_path).text.toString().trim()
            val target = when {
                shown.isEmpty() -> File(path)
                // An existing folder keeps the original name: shown /sdcard/Pictures with path
                // /sdcard/DCIM/a.jpg gives /sdcard/Pictures/a.jpg.
                File(shown).isDirectory -> File(shown, File(path).name)
                else -> File(shown)
            }
            callback(target.absolutePath)
        }
        // This runs after the dialog's own setup, so path replaces whatever that setup showed.
        dialog.view.findViewById<MyTextView>(R.id.save_as_path).text = path
    }
}
