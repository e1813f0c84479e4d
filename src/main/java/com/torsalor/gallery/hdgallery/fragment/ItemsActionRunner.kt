package com.torsalor.gallery.hdgallery.fragment

import com.torsalor.gallery.hdgallery.activity.MainActivity
import app.gallery.media.RecycleAction
import app.gallery.media.SettingsProvider
import helpers.BackgroundExecutor
import models.FolderModel

class ItemsActionRunner(
    private val activity: MainActivity,
    private val items: ArrayList<FolderModel>
) : Function0<Unit> {
    /**
     * RecycleAction runs in the background, and the selection is reset at once without waiting for
     * it.
     */
    override fun invoke() {
        val a = activity
        BackgroundExecutor.execute(RecycleAction(a, items))
        SettingsProvider.resetSelection(a, null)
    }
}
