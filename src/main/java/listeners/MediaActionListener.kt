/*
 * Callbacks that let the media grid's adapter hand deletions, picks, reloads and the current item
 * list back to its host.
 */
package listeners

import entries.FileEntry
import models.ThumbnailItem

/**
 * What the media grid's adapter asks of its host (PhotoFragment): delete the chosen files, hand back
 * picked paths, reload after an action, and give the spacing decoration the current list.
 */
interface MediaActionListener {
    fun onDeleteRequested(paths: ArrayList<FileEntry>)

    fun onPicked(paths: ArrayList<String>)

    fun refreshItems()

    fun updateDecorationItems(media: ArrayList<ThumbnailItem>)
}
