package com.torsalor.gallery.hdgallery.fragment

import entries.FileEntry
import models.DataModel
import models.ThumbnailItem

/**
 * True for a media item whose path is one of the given entries' paths; headers never match.
 */
class MatchingPathFilter(entries: List<FileEntry>) : (ThumbnailItem) -> Boolean {
    private val paths = entries.map { it.path }.toHashSet()

    override fun invoke(item: ThumbnailItem): Boolean = item is DataModel && item.path in paths
}
