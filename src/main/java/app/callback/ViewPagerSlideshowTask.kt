/*
 * Prepares and starts a slideshow in the viewer. It filters the activity's media to eligible
 * items, orders them and picks a start position. Then it either shows a toast that nothing
 * qualifies, or starts the slideshow and attaches a SlideshowLayoutListener to the view pager.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyViewPager
import extensions.onLayout
import utils.ToastUtils.showToast

class ViewPagerSlideshowTask(private val activity:  ViewPagerActivity ) : () -> Unit {

    override fun invoke() {
        // Images and documents always qualify, while videos and GIFs qualify only when their
        // slideshow preference is on, and both preferences default to false.
        val filtered = activity.mediaItems.filter { item ->
            item.isImage() ||
                item.isDocument() ||
                SettingsProvider.get(activity).prefs.getBoolean("slideshow_include_videos", false) && item.isVideo() ||
                SettingsProvider.get(activity).prefs.getBoolean("slideshow_include_gifs", false) && item.isGif()
        }

        activity.slideshowItems = filtered.toMutableList()
        var startSlideshow = false

        // A shuffled list starts at index 0, otherwise the start position is resolved from the
        // current path within the filtered list.
        if (SettingsProvider.get(activity).prefs.getBoolean("slideshow_random_order", false)) {
            activity.slideshowItems.shuffle()
            activity.currentPosition = 0
        } else {
            activity.currentPath = activity.resolvePath()
            activity.currentPosition = activity.resolveIndex(activity.slideshowItems)
        }

        if (activity.slideshowItems.isEmpty()) {
            showToast(activity, R.string.no_media_for_slideshow, 0)
        } else  {
            startSlideshow = true
            activity.startSlideshow(activity.slideshowItems)
            activity.isSlideshow = true
        }

        if (startSlideshow) {
            val viewPager: MyViewPager = activity.findViewById(R.id.view_pager)
            viewPager.onLayout(SlideshowLayoutListener(activity))
        }
    }
}
