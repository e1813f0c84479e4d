/*
 * Reloads the media screen: it invalidates the options menu, clears the cache, detaches the grid
 * adapter, then calls loadMedia.
 */
package app.callback

import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

internal class MediaRefreshTask(private val activity: MediaActivity) : () -> Unit {

    override fun invoke() {
        activity.invalidateOptionsMenu()
        activity.clearCache()
        activity.findViewById<MyRecyclerView>(R.id.media_grid).adapter = null
        activity.loadMedia()
    }
}
