/*
 * Gives each grid cell left, right, top and bottom offsets so the gaps between columns and at the
 * outer edges all equal spacing. Column numbering restarts after every HeaderSection found in
 * items, so the list must mirror the adapter's positions.
 */
package grid

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import models.HeaderSection
import models.MediaItem

/**
 * Even gaps of [spacing] pixels around the cells of a media grid. Section headers in [items] take
 * a whole row and get no gap; the cells under a header count their columns from it.
 */
class GridSpacingItemDecoration(
    private val spacing: Int,
    var items: ArrayList<MediaItem> = ArrayList()
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed report position -1; headers get no offsets at all.
        if (position < 0 || items.getOrNull(position) is HeaderSection) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1

        // Index of this cell within its section
        var sectionStart = position
        // Walks back to the item just after the nearest header, or to position 0.
        while (sectionStart > 0 && items.getOrNull(sectionStart - 1) !is HeaderSection) {
            sectionStart--
        }
        val indexInSection = position - sectionStart
        val column = indexInSection % spanCount

        // Example with spacing 16 and 3 columns: the left/right offsets are 16/5, 11/10 and 6/16,
        // so every inner gap sums to 16 and both outer edges get 16.
        outRect.left = spacing - column * spacing / spanCount
        outRect.right = (column + 1) * spacing / spanCount
        // Only the first row of each section gets a top gap; every row gets a bottom gap, so rows
        // are spaced evenly.
        if (indexInSection < spanCount) {
            outRect.top = spacing
        }
        outRect.bottom = spacing
    }
}
