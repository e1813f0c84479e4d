/*
 * Run by MediaActivity.LoadTask on its background thread once the recycle bin is read. It hands
 * the grouped list to showLoadedMedia, which shows it on the UI thread, then scans the screen's
 * earlier list, copied first, for DataModels missing from the new list and removes the stored path
 * of each one whose file is gone.
 */
package com.torsalor.gallery.hdgallery.activity

import files.FileUtils
import kotlin.jvm.internal.Lambda
import app.gallery.media.SettingsProvider
import models.DataModel
import models.MediaItem

class MediaLoadedAction(
    @JvmField val activity: MediaActivity,
    @JvmField val items: ArrayList<MediaItem>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Copied before showLoadedMedia runs, so the scan below sees the list as it was loaded.
        val loadedCopy = MediaActivity.mediaItems.clone() as ArrayList<MediaItem>
        try {
            activity.showLoadedMedia(items, false)
            val remainingFiles = loadedCopy.filter { !items.contains(it) }.mapNotNull { it as? DataModel }
            // Only entries whose file is gone lose their stored path.
            val missingFiles = remainingFiles.filter { !FileUtils.pathExists(activity, it.path, null) }
            missingFiles.forEach { SettingsProvider.from(activity).removePath(it.path) }
        } catch (e: Exception) {
        }
    }
}
