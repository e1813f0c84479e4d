/*
 * Reloads the fragment's items, saves them through SettingsProvider, then shows them, so the list
 * on screen is the one just saved.
 */
package com.torsalor.gallery.hdgallery.fragment

import com.torsalor.gallery.hdgallery.activity.MainActivity
import app.gallery.media.SettingsProvider

class ListRefreshAction(
    private val activity: MainActivity,
    private val fragment: AlbumFragment
) : Function0<Unit> {
    override fun invoke() {
        val items = AlbumFragment.loadItems(fragment)
        SettingsProvider.saveItems(activity, items)
        AlbumFragment.showItems(fragment, items)
    }
}
