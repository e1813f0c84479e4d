/*
 * Called once the pager has been laid out; it only calls scheduleNextSlide on the activity.
 */
package app.callback

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity

/** Once the pager is laid out with the slideshow's items, the first slide change is scheduled. */
class SlideshowLayoutListener(private val activity: ViewPagerActivity) : () -> Unit {
    override fun invoke() {
        activity.scheduleNextSlide()
    }
}
