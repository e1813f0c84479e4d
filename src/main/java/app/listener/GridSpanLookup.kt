/*
 * Makes section headers span the whole row of the grid and every other cell one column; with a
 * null adapter every position gets one column.
 */
package app.listener

import androidx.recyclerview.widget.GridLayoutManager
import app.gallery.ui.MediaAdapter
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager

internal class GridSpanLookup(
    private val adapter: MediaAdapter?,
    private val layoutManager: MyGridLayoutManager,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        if (this.adapter != null && this.adapter.isSectionHeader(position)) this.layoutManager.spanCount else 1
}
