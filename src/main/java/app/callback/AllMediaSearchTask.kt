/*
 * Background search over AllMediaActivity.allMediaItems: DataModel items whose name contains the
 * query, ignoring case, are collected, ordered by PathMatchComparator, passed through MediaSorter
 * for the activity's folderPath, and posted to the UI thread as a Task.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import helpers.MediaSorter
import kotlin.jvm.internal.Lambda
import models.DataModel
import models.MediaItem
import tasks.Task

class AllMediaSearchTask(
    private val activity: AllMediaActivity,
    private val query: String
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val results = ArrayList<MediaItem>()
        try {
            for (item in AllMediaActivity.allMediaItems) {
                if (item is DataModel && item.name.contains(query, true)) {
                    results.add(item)
                }
            }

            if (results.size > 1) {
                // A stable sort that puts names starting with the query first. For "cat",
                // "cat1.jpg" comes before "my cat.jpg". Lists of zero or one item skip it.
                results.sortWith(PathMatchComparator(query))
            }

            val sorter = MediaSorter(activity.applicationContext)
            val sortedResults =
                sorter.sortItems(activity.folderPath, results)

            activity.runOnUiThread(Task(sortedResults, 5, activity))

        } catch (e: Exception) {
            // Ignore exceptions
        }
    }
}
