/*
 * Handles a tap on an album item, which must be a FolderModel or the cast throws.
 */
package app.listener

import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment
import app.gallery.media.SettingsProvider
import models.FolderModel

class AlbumItemSelectAction(
    private val activity: MainActivity,
    private val fragment: AlbumFragment
) : (Any) -> Unit {
    override fun invoke(item: Any) {
        val path = (item as FolderModel).folderpath
        val subfoldersCount = item.subfoldersCount
        // A folder with one subfolder, or any folder when showSubfolders is off, opens directly;
        // otherwise it becomes currentPath, is added to openedPaths and the list is redrawn.
        if (subfoldersCount == 1 || !SettingsProvider.get(activity).showSubfolders()) {
            AlbumFragment.openDirectory(fragment, path)
        } else {
            fragment.currentPath = path
            fragment.openedPaths.add(path)
            fragment.showDirectories("", fragment.directories)
        }
    }
}
