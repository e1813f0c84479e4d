/*
 * Glide target that sets the loaded bitmap as the wallpaper and finishes the activity.
 */
package app.listener

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import java.io.IOException

class WallpaperTarget(private val fragment: PhotoFragment) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        try {
            WallpaperManager.getInstance(fragment.requireActivity()).setBitmap(resource)
            // RESULT_OK is set only when setBitmap does not throw; after an IOException the
            // activity still finishes, with whatever result was set before.
            fragment.requireActivity().setResult(Activity.RESULT_OK)
        } catch (e: IOException) {
        }
        fragment.requireActivity().finish()
    }
}
