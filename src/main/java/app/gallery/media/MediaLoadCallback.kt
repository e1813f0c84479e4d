/*
 * Applies a freshly loaded media list to folder entries: only DataModel items count, grouped by
 * parent folder. Each folder with items gets its count, media count and newest item as thumbnail.
 * The folder objects change in place on the calling thread, and only the changed ones are then
 * written on BackgroundExecutor.
 */
package app.gallery.media

import android.content.Context
import helpers.BackgroundExecutor
import models.DataModel
import models.FolderModel
import models.MediaItem

/**
 * Takes the media loaded for a folder: the matching entries of [folders] get their count and
 * newest medium as the cover, and are saved in the directories table.
 */
class MediaLoadCallback(private val context: Context, private val folders: ArrayList<FolderModel>) : (ArrayList<MediaItem>) -> Unit {
    override fun invoke(media: ArrayList<MediaItem>) {
        val byFolder = media.filterIsInstance<DataModel>().groupBy { it.parentPath }
        val changed = ArrayList<FolderModel>()
        folders.forEach { folder ->
            val items = byFolder[folder.path] ?: return@forEach
            folder.count = items.size
            folder.mediaCount = items.size
            // groupBy never yields an empty list, so the !! always finds an item.
            folder.thumbnail = items.maxByOrNull { it.modified }!!.path
            changed.add(folder)
        }
        BackgroundExecutor.execute { SettingsProvider.getDirectoryDao(context).insertAll(changed) }
    }
}
