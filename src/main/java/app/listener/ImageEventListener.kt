/*
 * Reacts to events from the subsampling image view on a photo page. When the image is ready, it
 * paints the background and fits the double-tap zoom to the image after EXIF rotation. On a
 * rotation, it refits that zoom for the new angle, then updates the fragment's rotation, view and
 * menu. A load error hides the view and enables zoom on the gesture view.
 */
package app.listener

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.ExifInterface
import com.alexvasilkov.gestures.views.GestureImageView
import com.torsalor.gallery.hdgallery.viewer.SubsamplingScaleImageView
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment
import utils.ViewUtils
import config.AppConfig

class ImageEventListener(
    private val view: SubsamplingScaleImageView,
    private val settings: AppConfig,
    private val fragment: PhotoViewpagerFragment,
    private val orientation: Int
) : SubsamplingScaleImageView.OnImageEventListener {

    override fun onReady() {
        // The dark_background preference, false by default, forces opaque black; otherwise the
        // configured background colour is used.
        val bg = if (settings.prefs.getBoolean("dark_background", false)) 0xFF000000.toInt() else settings.backgroundColor
        view.background = ColorDrawable(bg)
        val orient = fragment.orientation
        // For 90 or 270 degree EXIF orientations the source sides swap, so a 4000x3000 source is
        // measured as 3000 wide and 4000 high.
        val w = if (orient == ExifInterface.ORIENTATION_ROTATE_90 || orient == ExifInterface.ORIENTATION_ROTATE_270) view.sHeight else view.sWidth
        val h = if (orient == ExifInterface.ORIENTATION_ROTATE_90 || orient == ExifInterface.ORIENTATION_ROTATE_270) view.sWidth else view.sHeight
        val scale = PhotoViewpagerFragment.calculateZoomScale(fragment, w, h)
        view.setDoubleTapZoomScale(scale)
    }

    override fun onImageLoadError(e: Exception) {
        val v = fragment.mView
        val gestures = v.findViewById<GestureImageView>(R.id.gestures_view)
        gestures.controller.settings.setZoomEnabled(true)
        // On a load error the background is cleared and the view is hidden, so the zoomable
        // preview below shows, with the fragment marked as not loaded.
        view.background = ColorDrawable(Color.TRANSPARENT)
        fragment.isImageLoaded = false
        ViewUtils.hideView(view)
    }

    override fun onImageRotation(degrees: Int) {
        // The sum is kept below 360: an orientation of 270 plus 180 degrees gives 90, so width and
        // height swap.
        val rotationDeg = (orientation + degrees) % 360
        val w = if (rotationDeg == 90 || rotationDeg == 270) view.sHeight else view.sWidth
        val h = if (rotationDeg == 90 || rotationDeg == 270) view.sWidth else view.sHeight
        view.setDoubleTapZoomScale(PhotoViewpagerFragment.calculateZoomScale(fragment, w, h))
        fragment.rotation = (fragment.rotation + degrees) % 360
        fragment.refreshView(false)
        fragment.activity?.invalidateOptionsMenu()
    }
}
