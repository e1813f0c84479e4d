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
    // p1 must be a Number, or the cast throws ClassCastException. It is truncated to Int and
    // combined with column to give the horizontal scroller's bubble text.
    override fun invoke(p1: Any?) {
        (activity.findCachedViewById(R.id.media_horizontal_fastscroller) as FastScroller).updateBubbleText(
            HiddenActivity.getScrollerText(
                activity,
                (p1 as Number).toInt(),
                column
            )
        )
    }
}
