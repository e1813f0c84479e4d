/*
 * Reloads the videos screen: it invalidates the options menu, clears the cache, detaches the grid
 * adapter, then calls loadMedia.
 */
package app.callback

import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.VideosActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

class VideosRefreshTask(private val activity: VideosActivity) : () -> Unit {

    override fun invoke() {
        activity.invalidateOptionsMenu()
        activity.clearCache()
        activity.findViewById<MyRecyclerView>(R.id.media_grid).adapter = null
        activity.loadMedia()
    }
}
