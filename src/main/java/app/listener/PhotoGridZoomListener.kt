/*
 * Turns pinch gestures on the photo grid into column changes on PhotoFragment. The bounds are
 * checked against the layout manager's span count as it stands when the gesture arrives.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

class PhotoGridZoomListener(
    private val layoutManager: MyGridLayoutManager,
    private val fragment: PhotoFragment
) : MyRecyclerView.ZoomListener {
    override fun zoomIn() {
        // Zooming in drops a column only with more than one; zooming out adds one only below 20.
        // Either way a running selection ends.
        if (layoutManager.spanCount > 1) {
            PhotoFragment.loadedItems
            fragment.decreaseColumns()
            // currentAdapter() may return null, in which case only the column count changes.
            fragment.currentAdapter()?.finishActMode()
        }
    }

    override fun zoomOut() {
        if (layoutManager.spanCount < 20) {
            PhotoFragment.loadedItems
            // Example: at 19 columns a zoom out adds one more; at 20 the gesture does nothing.
            fragment.increaseColumns()
            fragment.currentAdapter()?.finishActMode()
        }
    }
}
