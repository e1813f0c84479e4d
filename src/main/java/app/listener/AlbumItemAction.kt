/*
 * Handles a tapped album, which must be a FolderModel or the cast throws. It either drills into
 * the folder inside the fragment or opens it through AlbumFragment.openDirectory.
 */
package app.listener

import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment
import models.FolderModel
import app.gallery.media.SettingsProvider

internal class AlbumItemAction(
    private val activity: MainActivity,
    private val fragment: AlbumFragment,
) : Function1<Any, Unit> {
    public override fun invoke(item: Any) {
        val folder: FolderModel = item as FolderModel
        val path: String = folder.path
        // Drilling in needs grouping turned on and a subfolder count other than 1, including 0.
        if (folder.subfoldersCount != 1 && SettingsProvider.getConfig(this.activity).isGroupSubfolders()) {
            this.fragment.currentPath = path
            this.fragment.openedPaths.add(path)
            this.fragment.showDirectories("", this.fragment.directories)
            return
        }
        AlbumFragment.openDirectory(this.fragment, path)
    }
}
