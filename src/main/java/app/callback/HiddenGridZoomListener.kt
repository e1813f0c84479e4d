/*
 * Pinch-zoom handler for the hidden media grid. Zooming in removes one column and zooming out adds
 * one, keeping the count between 1 and 20. Each change is saved as the column count in config, and
 * then the menu, adapter, item list and action bar are refreshed.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.HiddenActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

class HiddenGridZoomListener(
    private val manager: MyGridLayoutManager,
    private val activity: HiddenActivity
) : MyRecyclerView.ZoomListener {

    override fun zoomIn() {
        // The bound is read from the manager passed in, while the change is applied to the layout
        // manager of the media_grid view. For example, 3 columns become 2, and at 1 nothing
        // happens.
        if (manager.spanCount > 1) {
            val config = SettingsProvider.getConfig(activity)

            val currentLayoutManager =
                activity.findViewById<MyRecyclerView>(R.id.media_grid).layoutManager
            val layoutManager = currentLayoutManager as MyGridLayoutManager
            layoutManager.setSpanCount(layoutManager.spanCount - 1)
            config.setColumnCount(layoutManager.spanCount)
            activity.invalidateOptionsMenu()
            activity.findViewById<MyRecyclerView>(R.id.media_grid).adapter?.notifyDataSetChanged()
            activity.refreshItems(HiddenActivity.hiddenItems)
            activity.getActionBarController()?.refresh()
        }
    }

    override fun zoomOut() {
        // At 20 columns nothing happens; 19 becomes 20.
        if (manager.spanCount < 20) {
            val config = SettingsProvider.getConfig(activity)

            val currentLayoutManager =
                activity.findViewById<MyRecyclerView>(R.id.media_grid).layoutManager
            val layoutManager = currentLayoutManager as MyGridLayoutManager
            layoutManager.setSpanCount(layoutManager.spanCount + 1)
            config.setColumnCount(layoutManager.spanCount)
            activity.invalidateOptionsMenu()
            activity.findViewById<MyRecyclerView>(R.id.media_grid).adapter?.notifyDataSetChanged()
            activity.refreshItems(HiddenActivity.hiddenItems)
            activity.getActionBarController()?.refresh()
        }
    }
}
