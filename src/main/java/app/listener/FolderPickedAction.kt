/*
 * Records a folder the user picked. It saves the folder as the last picker path and adds it to the
 * included folders. It then runs the reload callback and saves the folder in the background.
 */
package app.listener

import helpers.BackgroundExecutor
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.fragment.ReloadFoldersAction
import app.ActionBarHelper
import app.gallery.media.SettingsProvider

class FolderPickedAction(
    private val activity: MainActivity,
    private val onDone: ReloadFoldersAction
) : (String) -> Unit {
    override fun invoke(path: String) {
        SettingsProvider.get(activity).prefs.edit().putString("last_filepicker_path", path).apply()
        val config = SettingsProvider.get(activity)
        // The code edits a copy, and a path that is already included leaves the set unchanged.
        val included = HashSet(config.includedFolders)
        included.add(path)
        config.prefs.edit().remove("included_folders").putStringSet("included_folders", included).apply()
        onDone.invoke()
        BackgroundExecutor.execute {
            ActionBarHelper.saveFolder(activity, path)
        }
    }
}
