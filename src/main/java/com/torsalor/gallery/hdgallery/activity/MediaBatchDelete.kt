package com.torsalor.gallery.hdgallery.activity

import files.FileUtils
import kotlin.jvm.internal.Lambda
import app.gallery.media.SettingsProvider
import models.DataModel
import models.MediaItem

class MediaBatchDelete(
    @JvmField val activity: MediaActivity,
    @JvmField val items: ArrayList<MediaItem>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val activity = activity
        // Copied before removeItems runs, so the scan below sees the list as it was loaded.
        val loadedCopy = MediaActivity.mediaItems.clone() as ArrayList<MediaItem>
        val deletedItems = items
        try {
            activity.removeItems(deletedItems, false)
            val remainingFiles = loadedCopy.filter { !deletedItems.contains(it) }.mapNotNull { it as? DataModel }
            // Only entries whose file is gone lose their stored path.
            val missingFiles = remainingFiles.filter { !FileUtils.pathExists(activity, it.path, null) }
            missingFiles.forEach { SettingsProvider.from(activity).removePath(it.path) }
        } catch (e: Exception) {
        }
    }
}
