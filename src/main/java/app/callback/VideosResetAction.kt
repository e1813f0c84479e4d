package app.callback

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.VideosActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

class VideosResetAction:(Any?) -> Unit
{
    private val activity: VideosActivity
    constructor(activity: VideosActivity)
    {
        this.activity = activity;
    }
    override fun invoke(filter: Any?)
    {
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
