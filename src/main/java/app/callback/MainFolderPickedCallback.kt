/*
 * Turns a picked folder path into a FolderPickedAction.
 */
package app.callback

import app.listener.FolderPickedAction
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.fragment.ReloadFoldersAction

/**
 * Receives the folder picked from the camera button: the folder is included and the albums reload.
 */
class MainFolderPickedCallback(private val activity: MainActivity) : (String) -> Unit {
    override fun invoke(path: String) {
        // A new reload action is bound to albumFragment at each pick, so the fragment that is
        // current at that moment is the one reloaded.
        FolderPickedAction(activity, ReloadFoldersAction(activity.albumFragment)).invoke(path)
    }
}
