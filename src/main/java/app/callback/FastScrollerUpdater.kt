/*
 * Called with the grid's first visible index. AllMediaActivity.computeScrollValue turns that index
 * and the fixed column count into text, which becomes the bubble of the
 * media_horizontal_fastscroller view. That view is looked up on every call.
 */
package app.callback

import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import com.torsalor.gallery.hdgallery.otherdata.views.FastScroller
import kotlin.jvm.internal.Lambda

class FastScrollerUpdater(
    private val activity: AllMediaActivity,
    private val columnCount: Int
) : Lambda<Unit>(1), Function1<Int, Unit> {

    override fun invoke(firstVisibleIndex: Int) {
        val scrollValue =
            AllMediaActivity.computeScrollValue(activity, firstVisibleIndex, columnCount)
        activity.findViewById<FastScroller>(R.id.media_horizontal_fastscroller)
            .updateBubbleText(scrollValue)
    }
}
