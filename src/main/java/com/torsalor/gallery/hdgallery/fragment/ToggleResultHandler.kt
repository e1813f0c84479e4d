package com.torsalor.gallery.hdgallery.fragment

import com.torsalor.gallery.hdgallery.activity.MainActivity

class ToggleResultHandler(
    private val activity: MainActivity,
    private val fragment: AlbumFragment
) : Function1<Boolean, Unit> {
    /**
     * The result is stored before branching. On grant, isLoaded is cleared before loadFolders
     * runs; on denial, the activity finishes.
     */
    override fun invoke(result: Boolean) {
        fragment.hasPermission = result
        if (result) {
            fragment.isLoaded = false
            fragment.loadFolders()
        } else {
            activity.finish()
        }
    }
}
