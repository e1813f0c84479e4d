package app.listener

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Bitmap
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import java.io.IOException

class WallpaperTarget(private val fragment: PhotoFragment) : x3.f_2<Bitmap>() {
    override fun e(resource: Bitmap, transition: y3.d_2<in Bitmap>?) {
        try {
            WallpaperManager.getInstance(fragment.requireActivity()).setBitmap(resource)
            // RESULT_OK is set only if setBitmap succeeds.
            fragment.requireActivity().setResult(Activity.RESULT_OK)
        } catch (e: IOException) {
        }
        // The activity finishes whether or not the wallpaper was set.
        fragment.requireActivity().finish()
    }
}
