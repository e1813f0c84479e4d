/*
 * Makes header positions span the whole grid row (4 spans at 4 columns). Every other position, or
 * every position when the adapter is null, spans 1.
 */
package app.callback

import androidx.recyclerview.widget.GridLayoutManager
import app.gallery.ui.MediaAdapter
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager

class MediaSpanSizeLookup(
    private val adapter: MediaAdapter?,
    private val manager: MyGridLayoutManager
) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        if (adapter != null && adapter.isHeader(position)) {
            return manager.spanCount
        }
        return 1
    }
}
