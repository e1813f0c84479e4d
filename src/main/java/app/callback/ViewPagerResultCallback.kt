package app.callback

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity

class ViewPagerResultCallback(private val activity: ViewPagerActivity) : (Boolean) -> Unit {

    override fun invoke(fromSlideshow: Boolean) {
        // A slideshow result is applied in place; otherwise the viewer closes.
        if (fromSlideshow) {
            activity.applyResult()
        } else {
            activity.finish()
        }
    }
}
