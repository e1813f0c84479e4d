package app.callback

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity

class ViewPagerResultCallback(private val activity: ViewPagerActivity) : (Boolean) -> Unit {

    override fun invoke(fromSlideshow: Boolean) {
        // Unlocked (or no protection): the viewer loads its content; otherwise it closes.
        if (fromSlideshow) {
            activity.applyResult()
        } else {
            activity.finish()
        }
    }
}
