package app.callback

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.HiddenActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

class HiddenResetAction :(Any?) -> Unit
{
    private val activity: HiddenActivity
    constructor(activity:HiddenActivity)
    {
        this.activity = activity;
    }
    override fun invoke(filter: Any?) {
        with(activity)
        {
            // The refresh spinner is shown and the adapter detached before loadMedia, so the grid
            // is empty while reloading. filter is ignored.
            isLoaded = false
            (findCachedViewById(R.id.media_refresh_layout) as SwipeRefreshLayout).isRefreshing = true
            (findCachedViewById(R.id.media_grid) as MyRecyclerView).adapter = null
            loadMedia()
        }
    }
}
