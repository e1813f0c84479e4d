/*
 * Run on BackgroundExecutor by MediaActivity.onMediaLoaded with the loader's list. It shows the
 * list through showLoadedMedia, stops the pull-to-refresh indicator, then compares the list with
 * PhotoFragment.loadedItems, copied beforehand, to find the entries to clean up.
 */
package com.torsalor.gallery.hdgallery.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import files.FileUtils
import kotlin.jvm.internal.Lambda
import app.gallery.media.SettingsProvider
import models.DataModel
import models.MediaItem

class MediaRefreshLoadedAction(
    @JvmField val activity: MediaActivity,
    @JvmField val items: ArrayList<MediaItem>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Copied before showLoadedMedia runs, so the scan below sees the list as it was loaded.
        val loadedCopy = PhotoFragment.loadedItems.clone() as ArrayList<MediaItem>
        try {
            activity.showLoadedMedia(items, false)
            // Stops the pull-to-refresh indicator once showing returns; an exception from
            // showLoadedMedia skips this step.
            val mediaRefreshLayout = activity.findCachedViewById(R.id.media_refresh_layout) as SwipeRefreshLayout
            mediaRefreshLayout.isRefreshing = false

            // Equality decides membership: a copied item equal to any new item is kept, and
            // entries that are not a DataModel, such as headers, are never checked. The file
            // checks run here, on the background thread.
            val remainingFiles = loadedCopy.filter { !items.contains(it) }.mapNotNull { it as? DataModel }
            val missingFiles = remainingFiles.filter { !FileUtils.pathExists(activity, it.path, null) }
            missingFiles.forEach { SettingsProvider.from(activity).removePath(it.path) }
        } catch (e: Exception) {
        }
    }
}
