/*
 * Switches the media grid between a grid of the saved column count with spacing decoration (view
 * type 1) and a single-column list with every decoration removed. It is meant to be posted or run
 * once the fragment's view exists.
 */
package grid

import androidx.fragment.app.Fragment
import app.gallery.media.PreferenceProvider
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

/**
 * Lays the media grid out for a view type: 1 is the grid, with the saved column count and even
 * gaps between the thumbnails; any other type is the list, one item a row without gaps.
 */
class ColumnModeRunnable(private val viewType: Int, private val fragment: Fragment) : Runnable {
    override fun run() {
        // When the fragment has no view yet, or has lost it, the run does nothing instead of
        // throwing.
        val grid = fragment.view?.findViewById<MyRecyclerView>(R.id.media_grid) ?: return
        val manager = grid.layoutManager as MyGridLayoutManager
        val config = PreferenceProvider.get(fragment.requireActivity())
        if (viewType == 1) {
            manager.spanCount = config.columnCount()
            // The decoration is added only when none is present, so running this again does not
            // stack the gaps.
            if (grid.itemDecorationCount == 0) {
                grid.addItemDecoration(GridSpacingItemDecoration(config.spacing()))
            }
        } else {
            manager.spanCount = 1
            // Removes every decoration, not only the spacing one, until none are left.
            while (grid.itemDecorationCount > 0) {
                grid.removeItemDecorationAt(0)
            }
        }
    }
}
