/*
 * Fills one folder row from the FolderModel given at construction; the position argument is not
 * read. The texts are set first. Then the row shows either the lock icon or a loaded thumbnail,
 * depending on whether the path is in lockedDirs. Colors are applied last, from the adapter's
 * isColored, textColor and themeColors.
 */
package app.gallery.ui

import paths.PathUtils
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.views.CustomTextview
import com.torsalor.gallery.hdgallery.views.MySquareImageView
import models.FolderModel

class DirectoryBinder(
    private val adapter: DirectoryAdapter,
    private val directory: FolderModel
) : (View, Int) -> Unit {
    
    override fun invoke(view: View, position: Int) {
        val isSelected = adapter.selectedKeys.contains(directory.path.hashCode())

        with(view) {
            // The subfolder count is appended only when showCount is on and the count is above 1,
            // e.g. "Camera (3)".
            findViewById<CustomTextview>(R.id.dir_name).text = if (adapter.showCount && directory.subfoldersCount > 1) {
                "${directory.name} (${directory.subfoldersCount})"
            } else {
                directory.name
            }

            // "/storage/DCIM/Camera" shows as "/storage/DCIM/". A path without a slash comes back
            // whole, e.g. "Camera/". The ?. skips layouts that lack dir_path.
            findViewById<TextView>(R.id.dir_path)?.text = "${directory.path.substringBeforeLast("/")}/"

            Log.d("count1234","count"+directory.path)
            findViewById<CustomTextview>(R.id.photo_cnt).text =  "${directory.count} ${resources.getString(R.string.str_photos)}"

            // thumbnail kind flag passed to the loader
            val thumbnailType = when {
                // The first matching check wins; unrecognized thumbnails fall back to kind 1, the
                // same as images.
                PathUtils.isImage(directory.thumbnail) -> 1
                PathUtils.isAudio(directory.thumbnail) -> 8
                PathUtils.isDocument(directory.thumbnail) -> 16
                PathUtils.isVideo(directory.thumbnail) -> 2
                else -> 1
            }

            // The video badge depends only on the name being exactly "Videos".
            findViewById<ImageView>(R.id.video).visibility = if (directory.name== "Videos") View.VISIBLE else View.GONE

            if (adapter.lockedDirs.contains(directory.path)) {
                findViewById<ImageView>(R.id.dir_lock).visibility = View.VISIBLE
            }else{
                findViewById<ImageView>(R.id.dir_lock).visibility = View.GONE
                findViewById<MySquareImageView>(R.id.dir_thumbnail).clipToOutline = true
                SettingsProvider.loadThumbnail(adapter.activity, thumbnailType, directory.thumbnail, findViewById<MySquareImageView>(R.id.dir_thumbnail), adapter.thumbWidth, adapter.thumbHeight, adapter.thumbRadius,)
            }


            // The icon is only updated when it is already visible. Location 2 picks the SD card
            // icon and any other value the USB icon.
            if (findViewById<ImageView>(R.id.dir_location).visibility == View.VISIBLE) {
                findViewById<ImageView>(R.id.dir_location).setImageResource(if (directory.location == 2) R.drawable.ic_sd_card_vector else R.drawable.ic_usb_vector)
            }

            if (adapter.isColored) {
                findViewById<CustomTextview>(R.id.dir_name).setTextColor(adapter.textColor)
                findViewById<TextView>(R.id.dir_path)?.setTextColor(adapter.textColor)
                findViewById<ImageView>(R.id.dir_pin).setColorFilter(adapter.textColor, PorterDuff.Mode.SRC_IN)
                findViewById<ImageView>(R.id.dir_location).setColorFilter(adapter.textColor, PorterDuff.Mode.SRC_IN)
            }

            // This runs after the block above, so the name ends up white on a black theme color
            // and black otherwise, overriding textColor for the name only.
            if(adapter.isColored){
                if(adapter.themeColors.color==Color.BLACK){
                    findViewById<CustomTextview>(R.id.dir_name).setTextColor(Color.WHITE)
                }else{
                    findViewById<CustomTextview>(R.id.dir_name).setTextColor(Color.BLACK)
                }
            }
            findViewById<ImageView>(R.id.more).visibility = View.GONE
        }
    }

}
