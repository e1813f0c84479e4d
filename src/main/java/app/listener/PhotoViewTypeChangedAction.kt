/*
 * After the view type changes, refreshes the options menu and cancels any running scan, which may
 * be null. It then rebuilds the grid from a detached adapter.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.PhotoFragment

class PhotoViewTypeChangedAction(private val fragment: PhotoFragment) : () -> Unit {
    override fun invoke() {
        // requireActivity throws if the fragment is detached. Loading stops before the grid
        // reloads.
        val activity = fragment.requireActivity()
        activity.invalidateOptionsMenu()
        fragment.scanTask?.cancelLoading()
        fragment.mediaGrid.adapter = null
        fragment.reloadItems()
    }
}
