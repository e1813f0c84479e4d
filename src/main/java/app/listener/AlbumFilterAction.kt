/*
 * Loads the fragment's album items and shows them, dropping any folder whose path is exactly
 * "recycle_bin" unless the recycle bin is to be shown.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.AlbumFragment
import models.FolderModel

class AlbumFilterAction(
    private val fragment: AlbumFragment,
    private val showRecycleBin: Boolean
) : () -> Unit {
    override fun invoke() {
        var albums = AlbumFragment.loadItems(fragment)
        if (!showRecycleBin) {
            albums = albums.filterTo(ArrayList<FolderModel>()) {
                it.path != "recycle_bin"
            }
        }
        AlbumFragment.showItems(fragment, albums)
    }
}
