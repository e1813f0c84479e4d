/*
 * Deferred call that asks the fragment to load its folders when invoked.
 */
package com.torsalor.gallery.hdgallery.fragment

class ReloadFoldersAction(private val fragment: AlbumFragment) : Function0<Unit> {
    override fun invoke() {
        fragment.loadFolders()
    }
}
