/*
 * Zero-argument callback that holds a MainActivity and a folder list, and on each call passes that
 * same list to the folder store PreferenceProvider gives for the activity.
 */
package app.gallery.media

import com.torsalor.gallery.hdgallery.activity.MainActivity
import models.FolderModel

class StoreFoldersAction(
    private val activity: MainActivity,
    private val items: ArrayList<FolderModel>,
) : () -> Unit {
    override fun invoke() {
        // Adds every folder in items to the folder store each time this is invoked.
        PreferenceProvider.getFolderStore(activity)
            .addFolders(items)
    }
}
