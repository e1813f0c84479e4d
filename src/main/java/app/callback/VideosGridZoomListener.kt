/*
 * Pinch-zoom handler for the videos grid. Zoom in acts only above 1 column and zoom out only below
 * 20. The column change is left to the activity, and then the action bar is refreshed.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.VideosActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

class VideosGridZoomListener(
    private val manager: MyGridLayoutManager,
    private val activity: VideosActivity
) : MyRecyclerView.ZoomListener {

    override fun zoomIn() {
        if (manager.spanCount > 1) {
            activity.applyZoomIn()
            activity.getActionBarController()?.refresh()
        }
    }

    override fun zoomOut() {
        if (manager.spanCount < 20) {
            activity.applyZoomOut()
            activity.getActionBarController()?.refresh()
        }
    }
}
