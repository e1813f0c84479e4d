/*
 * Runs after the videos screen gets a new list: it first hands the list to the screen to show. It
 * then compares it against PhotoFragment.loadedItems. Any earlier item that is missing from the
 * new list and whose file no longer exists has its stored path removed through SettingsProvider.
 */
package com.torsalor.gallery.hdgallery.activity

import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import files.FileUtils
import kotlin.jvm.internal.Lambda
import app.gallery.media.SettingsProvider
import models.DataModel
import models.MediaItem
import utils.ToastUtils

/**
 * An exception is shown as an error; a failure part-way keeps the removals already done.
 */
class VideosLoadedAction(
    @JvmField val activity: VideosActivity,
    @JvmField val items: ArrayList<MediaItem>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Copied before showLoadedMedia runs, so the scan below sees the list as it was loaded.
        val loadedCopy = PhotoFragment.loadedItems.clone() as ArrayList<MediaItem>
        try {
            VideosActivity.showLoadedMedia(activity, items, false)
            // Remove the stored entry of every remaining item whose file is gone
            loadedCopy.filter { !items.contains(it) }.mapNotNull { it as? DataModel }.filter {
                // pathExists gets a null third argument. Only items whose path it reports as gone
                // lose their record.
                !FileUtils.pathExists(activity, it.path, null)
            }.forEach { SettingsProvider.from(activity).removePath(it.path) }
        } catch (e: Exception) {
            ToastUtils.showError(activity, e)
        }
    }
}
