/*
 * Handles a loaded media list: a non-empty list is shown through applyLoadedMedia with cacheMedia
 * true, then a fresh scan always starts.
 */
package com.torsalor.gallery.hdgallery.fragment

import models.ThumbnailItem

class MediaLoadedCallback(private val photoFragment: PhotoFragment) :
    (ArrayList<ThumbnailItem>) -> Unit {
    override fun invoke(media: ArrayList<ThumbnailItem>) {
        if (media.isEmpty().not()) {
            PhotoFragment.applyLoadedMedia(photoFragment, media, true)
        }

        photoFragment.startMediaTask()
    }
}
