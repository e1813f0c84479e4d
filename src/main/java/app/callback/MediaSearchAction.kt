/*
 * Searches MediaActivity.allMedia for DataModel items whose name contains query, ignoring case. It
 * puts names that start with query first, groups the result with MediaSorter for currentPath, and
 * posts it to the UI thread as a Task with code 9. Any exception drops the search without an
 * update.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.MediaActivity
import helpers.MediaSorter
import models.DataModel
import models.MediaItem
import tasks.Task
import java.util.ArrayList

class MediaSearchAction:() -> Unit
{
    private val activity: MediaActivity
    private val query: String
    constructor (activity: MediaActivity, query: String)
    {
        this.activity = activity;
        this.query = query;
    }
    override fun invoke()
    {
        try
        {
            val search: ArrayList<MediaItem> = ArrayList<MediaItem>()

            MediaActivity.allMedia.filter {
                it is DataModel && it.name.contains(
                    query,
                    true
                )
            }.also { search.addAll(it) }
            // A list with one result or none needs no sorting.
            if (search.size > 1) {
                search.sortWith(
                    NameMatchComparator<MediaItem>(query)
                )
            }
            MediaSorter(activity.applicationContext).groupMedia(activity.currentPath, search).run {
                activity.runOnUiThread(Task(this, 9, activity))
            }
        }
        catch (ignored: Exception)
        {

        }
    }
}
