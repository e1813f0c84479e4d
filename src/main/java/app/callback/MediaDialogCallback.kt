/*
 * Restarts the folder screen's media load when the filter changes; the filter value is not read
 * here.
 */
package app.callback

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

/** The filter dialog's answer on the folder screen: spinner on, grid cleared, media read again. */
class MediaDialogCallback(private val activity: MediaActivity) : (Int) -> Unit {
    override fun invoke(filter: Int) {
        with(activity) {
            // isLoaded is cleared first, then the old adapter is removed, so stale items are not
            // shown while loadMedia runs.
            isLoaded = false
            (findCachedViewById(R.id.media_refresh_layout) as SwipeRefreshLayout).isRefreshing = true
            (findCachedViewById(R.id.media_grid) as MyRecyclerView).adapter = null
            loadMedia()
        }
    }
}
