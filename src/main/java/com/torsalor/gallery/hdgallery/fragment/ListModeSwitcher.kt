/*
 * When invoked, checks the stored list-mode setting and redisplays the given folders as a list if
 * it is on, otherwise as a grid. The setting is read at call time, not when the switcher is built.
 */
package com.torsalor.gallery.hdgallery.fragment

import com.torsalor.gallery.hdgallery.activity.MainActivity
import app.gallery.media.SettingsProvider
import models.FolderModel

class ListModeSwitcher(
    private val activity: MainActivity,
    private val fragment: AlbumFragment,
    private val list: ArrayList<FolderModel>
) : Function0<Unit> {
    override fun invoke() {
        val listMode = SettingsProvider.getInstance(activity).isListMode()
        if (listMode) {
            AlbumFragment.switchToList(fragment, list)
        } else {
            AlbumFragment.switchToGrid(fragment, list)
        }
    }
}
