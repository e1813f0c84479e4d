/*
 * A removeAll predicate that is true when a media item is a DataModel whose path equals any given
 * FileEntry path.
 */
package app.callback

import entries.FileEntry
import models.DataModel
import models.MediaItem

class ContainsPathPredicate(private val items: ArrayList<FileEntry>) : (MediaItem) -> Boolean {
    override fun invoke(item: MediaItem): Boolean {
        val list = items.map { it.path }
        return list.contains((item as? DataModel)?.path)
    }
}
