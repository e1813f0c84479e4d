/*
 * Shows or hides the activity's tabs by scroll direction and refreshes the action bar controller
 * after each change, with the grid's span count gating both directions.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

class AllMediaScrollListener(private val layoutManager: MyGridLayoutManager, private val activity: AllMediaActivity) : MyRecyclerView.ScrollListener {

    override fun onScrollUp() {
        // A single-column grid (spanCount 1) never hides the tabs on scroll up.
        if (layoutManager.spanCount > 1) {
            activity.hideTabs()
            activity.actionBarController()?.refresh()
        }
    }

    override fun onScrollDown() {
        // A grid of 20 or more columns never shows the tabs on scroll down.
        if (layoutManager.spanCount < 20) {
            activity.showTabs()
            activity.actionBarController()?.refresh()
        }
    }
}
