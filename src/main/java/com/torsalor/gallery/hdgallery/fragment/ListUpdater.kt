/*
 * Receives a folder list, sorts it through SettingsProvider.sortItems for this activity, and hands
 * the sorted result to the fragment for display.
 */
package com.torsalor.gallery.hdgallery.fragment

import com.torsalor.gallery.hdgallery.activity.MainActivity
import app.gallery.media.SettingsProvider
import models.FolderModel

class ListUpdater(
    private val activity: MainActivity,
    private val fragment: AlbumFragment
) : Function1<ArrayList<FolderModel>, Unit> {
    override fun invoke(list: ArrayList<FolderModel>) {
        AlbumFragment.showItems(fragment, SettingsProvider.sortItems(activity, list))
    }
}
