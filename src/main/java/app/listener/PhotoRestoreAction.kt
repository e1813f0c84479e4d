/*
 * Returns early when the fragment is no longer attached. Otherwise it clears the loading flag and
 * detaches the grid's adapter before reloadItems rebuilds it.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.PhotoFragment

/**
 * Answer of FileOperations.restore on the Photos tab: once the files are back in place the grid is
 * rebuilt, so the restored items show.
 */
class PhotoRestoreAction(private val fragment: PhotoFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.isAdded) return
        fragment.isLoading = false
        fragment.mediaGrid.adapter = null
        fragment.reloadItems()
    }
}
