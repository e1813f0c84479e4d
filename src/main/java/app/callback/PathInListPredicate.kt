/*
 * Matches media items whose DataModel path equals the path of some entry in items. The path list
 * is rebuilt for every item tested.
 */
package app.callback

import entries.FileEntry
import kotlin.jvm.internal.Lambda
import models.DataModel
import models.MediaItem

class PathInListPredicate(
    private val items: ArrayList<FileEntry>
) : Lambda<Boolean>(1), Function1<MediaItem, Boolean> {

    override fun invoke(item: MediaItem): Boolean {
        val paths = items.map { it.path }

        val model = item as? DataModel
        return paths.contains(model?.path)
    }
}
