/*
 * Shared fixtures that the Robolectric tests call before they open a screen. It grants the media
 * and storage permissions to the test application, writes real picture and video files under the
 * emulated external storage root, and moves the main looper forward. Each file helper creates the
 * parent folders first, so callers can name any nested path. pickLanguage lays the language list
 * out at a fixed 480×200 size so that the row it taps has a view holder.
 */
package com.torsalor.gallery.hdgallery

import android.app.Activity
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** What the tests share: storage access, real media files in the emulated external storage, the main looper. */
object TestSupport {
    /**
     * A getter, so every access asks Environment again and follows the directory reported for the
     * running test.
     */
    val storage: File
        get() = Environment.getExternalStorageDirectory()

    fun grantStorage() {
        // The permissions are granted on the shadow of the application, so the app's permission
        // checks pass without a runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
        )
    }

    /** A real picture (jpg or png by the name's extension) at [path] under the storage root. */
    fun image(path: String, width: Int = 64, height: Int = 48, rgb: Int = 0x3366CC): File {
        val file = File(storage, path)
        file.parentFile!!.mkdirs()
        val picture = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        picture.createGraphics().apply { color = Color(rgb); fillRect(0, 0, width, height) }
        // Only a ".png" suffix selects PNG. Any other name, such as ".gif" or ".jpeg", is written
        // as JPEG bytes.
        ImageIO.write(picture, if (path.endsWith(".png")) "png" else "jpg", file)
        return file
    }

    /** A video file at [path] under the storage root (an MP4 header: enough to be listed as a video). */
    fun video(path: String): File {
        val file = File(storage, path)
        file.parentFile!!.mkdirs()
        file.writeBytes(byteArrayOf(0, 0, 0, 0x18) + "ftypmp42".toByteArray() + ByteArray(16))
        return file
    }

    /** Taps language [position] on a language screen's list (laid out so that the row exists) and Done. */
    fun pickLanguage(screen: Activity, position: Int) {
        val list = screen.findViewById<RecyclerView>(R.id.language_list)
        // Scrolling, measuring and laying out make the list bind the target row. Without the
        // layout, findViewHolderForAdapterPosition returns null and the !! throws.
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 200)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        screen.findViewById<View>(R.id.done_button).performClick()
    }

    fun idle(seconds: Long = 1) {
        // Runs the main-looper tasks due within the next [seconds] of simulated time, one second
        // by default.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }
}
