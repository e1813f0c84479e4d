package com.torsalor.gallery.hdgallery.activity

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import files.FileUtils
import kotlin.jvm.internal.Lambda
import app.gallery.media.SettingsProvider
import models.DataModel
import models.MediaItem

class MediaRefreshBatchDelete(
    @JvmField val activity: MediaActivity,
    @JvmField val items: ArrayList<MediaItem>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val activity = activity
        // Copied before removeItems runs, so the scan below sees the list as it was loaded.
        val loadedCopy = PhotoFragment.loadedItems.clone() as ArrayList<MediaItem>
        val deletedItems = items
        try {
            activity.removeItems(deletedItems, false)
            // Stops the pull-to-refresh indicator once removal returns; an exception from
            // removeItems skips this step.
            val mediaRefreshLayout = activity.findCachedViewById(R.id.media_refresh_layout) as SwipeRefreshLayout
            mediaRefreshLayout.isRefreshing = false

            val remainingFiles = loadedCopy.filter { !deletedItems.contains(it) }.mapNotNull { it as? DataModel }
            val missingFiles = remainingFiles.filter { !FileUtils.pathExists(activity, it.path, null) }
            missingFiles.forEach { SettingsProvider.from(activity).removePath(it.path) }
        } catch (e: Exception) {
        }
    }
}
