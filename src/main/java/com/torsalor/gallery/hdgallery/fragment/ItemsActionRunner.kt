package com.torsalor.gallery.hdgallery.fragment

import com.torsalor.gallery.hdgallery.activity.MainActivity
import app.gallery.media.StoreFoldersAction
import app.gallery.media.SettingsProvider
import models.FolderModel

class ItemsActionRunner(
    private val activity: MainActivity,
    private val items: ArrayList<FolderModel>
) : Function0<Unit> {
    /**
     * Run in the background: StoreFoldersAction stores the folders first, so the change is announced
     * only once they are stored.
     */
    override fun invoke() {
        StoreFoldersAction(activity, items).invoke()
        SettingsProvider.resetSelection(activity, null)
    }
}
