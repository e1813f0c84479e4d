package app.callback

import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.HiddenActivity
import com.torsalor.gallery.hdgallery.otherdata.views.FastScroller

class HiddenScrollerUpdate:(Any?) -> Unit
{
    private val activity: HiddenActivity
    private val column: Int
    constructor(activity: HiddenActivity ,column: Int)
    {
        this.activity = activity;
        this.column = column;
    }
    // firstVisibleIndex must be a Number, or the cast throws ClassCastException. It is truncated to Int and
    // combined with column to give the horizontal scroller's bubble text.
    override fun invoke(firstVisibleIndex: Any?) {
        (activity.findCachedViewById(R.id.media_horizontal_fastscroller) as FastScroller).updateBubbleText(
            HiddenActivity.getScrollerText(
                activity,
                (firstVisibleIndex as Number).toInt(),
                column
            )
        )
    }
}
