/*
 * Hands a freshly loaded media list back to the Photos tab by switching to the UI thread and
 * calling applyLoadedMedia. The list is dropped if the fragment has no activity.
 */
package com.torsalor.gallery.hdgallery.fragment

import models.ThumbnailItem

/**
 * Answer of the scan on the Photos tab: the fresh list replaces the cached one on the UI thread,
 * and applyLoadedMedia (cacheMedia = false) then stores it for the next start.
 */
class MediaCacheTask(
    private val fragment: PhotoFragment,
    private val media: ArrayList<ThumbnailItem>
) : () -> Unit {
    override fun invoke() {
        val activity = fragment.activity ?: return
        activity.runOnUiThread {
            PhotoFragment.applyLoadedMedia(fragment, media, false)
        }
    }
}
