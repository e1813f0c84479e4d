/*
 * Reads the app config through SettingsProvider, derives media-change signals by scanning external
 * storage, and shows toasts from any thread. lastModified takes the newest File.lastModified value
 * in milliseconds, divides it by 1000 and gives 0 when there is no media. lastCount counts the
 * same set of files.
 */
package utils

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import app.gallery.media.SettingsProvider
import config.AppConfig
import helpers.MediaSorter

/**
 * Context helpers: the app config, the state of the device's media (newest change and count, which
 * the photo grid polls to notice new media), and toasts.
 */
object ContextUtils {

    @JvmStatic
    fun get(context: Context): AppConfig = SettingsProvider.getConfig(context)

    /** Re-reads the config after another screen may have changed it. */
    @JvmStatic
    fun refresh(context: Context) = get(context).reload()

    /** Newest modification time, in seconds, of the images and videos under external storage (what the grid lists). */
    @JvmStatic
    fun lastModified(context: Context): Long = (scanMedia().maxOfOrNull { it.lastModified() } ?: 0L) / 1000

    /** Number of images and videos under external storage; the media store does not list files copied in. */
    @JvmStatic
    fun lastCount(context: Context): Long = scanMedia().count().toLong()

    /**
     * Each call walks every file under primary external storage and keeps those for which
     * MediaSorter returns a non-zero type. lastModified and lastCount each start their own walk.
     */
    private fun scanMedia() = Environment.getExternalStorageDirectory().walkTopDown()
        .filter { it.isFile && MediaSorter.mediaType(it.name) != 0 }

    @JvmStatic
    fun show(duration: Int, context: Context, message: String) {
        // A toast needs a looper thread, so off the main thread it is posted to a new main-thread
        // Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, duration).show() }
        }
    }

    @JvmStatic
    fun showRes(context: Context, resId: Int, duration: Int) = show(duration, context, context.getString(resId))
}
