/*
 * After a hidden-media load, shows the new list through HiddenActivity.showLoadedMedia and then
 * drops the stored path of each earlier item that left the list and whose file no longer exists.
 * The earlier list is copied first, so the comparison sees it as it was before showing.
 */
package com.torsalor.gallery.hdgallery.activity

import files.FileUtils
import kotlin.jvm.internal.Lambda
import app.gallery.media.SettingsProvider
import models.DataModel
import models.MediaItem

class HiddenLoadedAction(
    @JvmField val activity: HiddenActivity,
    @JvmField val items: ArrayList<MediaItem>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Copied before showLoadedMedia runs; the loaded items are then excluded by equality with the
        // passed list.
        val loadedCopy = HiddenActivity.hiddenItems.clone() as ArrayList<MediaItem>
        try {
            HiddenActivity.showLoadedMedia(activity, items, false)
            // For example, an earlier list of A, B and C and a new list of A and C leave B, and B
            // is checked only if it is a DataModel.
            val remainingFiles = loadedCopy.filter { !items.contains(it) }.mapNotNull { it as? DataModel }
            // Only entries whose file is gone lose their stored path; existing ones keep it.
            val missingFiles = remainingFiles.filter { !FileUtils.pathExists(activity, it.path, null) }
            missingFiles.forEach { SettingsProvider.from(activity).removePath(it.path) }
        } catch (e: Exception) {
        }
    }
}
