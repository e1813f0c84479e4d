/*
 * Glide target that sets a loaded bitmap as the device wallpaper and then closes the hidden
 * screen.
 */
package app.callback

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.torsalor.gallery.hdgallery.activity.HiddenActivity
import java.io.IOException

class HiddenWallpaperCallback(private val activity: HiddenActivity) : SimpleTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val bitmap = resource
        try {
            val wallpaperManager =
                WallpaperManager.getInstance(activity.applicationContext)
            wallpaperManager.setBitmap(bitmap)
            // Reached only if setBitmap threw no IOException; on an IOException the result stays
            // unset.
            activity.setResult(Activity.RESULT_OK)
        } catch (e: IOException) {
        }
        // Runs after success and failure alike.
        activity.finish()
    }
}
