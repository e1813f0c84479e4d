/*
 * Opens the file picker in folder mode, with no toolbar and with hidden entries left out; nothing
 * else is kept.
 */
package dialogs

import android.app.Activity

/**
 * The folder picker opened from the main screen's camera button: it walks the storage from
 * [path] and hands the chosen folder to [callback].
 */
class FolderScanner(activity: Activity, path: String, callback: (String) -> Unit) {
    init {
        FilePickerDialog(null, activity, path, false, false, callback)
    }
}
