/*
 * Starts a folder reload: marks the fragment as loading, shows the refresh spinner, empties the
 * grid, then calls loadFolders.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.AlbumFragment

class AlbumRefreshStartAction(private val fragment: AlbumFragment) : (Int) -> Unit {
    override fun invoke(filter: Int) {
        fragment.isLoading = true
        fragment.refreshLayout.isRefreshing = true
        fragment.directoriesGrid.adapter = null
        fragment.loadFolders()
    }
}
