/*
 * Runs after a fresh media list arrives. It hands the list to AllMediaActivity.onMediaLoaded,
 * stops the refresh spinner on the UI thread, then prunes SettingsProvider entries for items that
 * dropped out. The snapshot of PhotoFragment.loadedItems is taken before onMediaLoaded runs, so
 * later changes to that list don't affect the comparison. Any exception ends the run with no
 * further steps.
 */
package app.callback

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import files.FileUtils
import models.DataModel
import models.MediaItem
import java.util.ArrayList

class AllMediaRefreshAction:() -> Unit
{
    private val activity: AllMediaActivity
    private val items: ArrayList<MediaItem>

    public constructor (activity: AllMediaActivity, items: ArrayList<MediaItem>)
    {
        this.activity = activity;
        this.items = items;
    }
    override fun invoke()
    {
        // clone gives a separate shallow copy, so filtering it below can't race with code that
        // changes loadedItems.
        val mediaFiltered = PhotoFragment.loadedItems.clone() as ArrayList<MediaItem>
        try {
            AllMediaActivity.onMediaLoaded(activity, this.items, false)
            // View access is posted with runOnUiThread because AllMediaListCallback runs this
            // action on BackgroundExecutor.
            activity.runOnUiThread { (activity.findCachedViewById(R.id.media_refresh_layout) as SwipeRefreshLayout).isRefreshing = false }

            // Previously loaded items that are missing from the new list and whose file is gone
            // have their paths deleted from SettingsProvider.
            mediaFiltered.filterNot { this.items.contains(it) }
                .filterIsInstance<DataModel>()
                .filter {
                    !FileUtils.checkFilePath(
                        activity,
                        it.path,
                        null
                    )
                }
                .forEach {
                    SettingsProvider.getInstance(activity).deletePath(it.path)
                }
        } catch (ignored: Exception) {

        }
    }
}
