package d5

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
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

    /** Newest modification time, in seconds, of the images and videos on the device. */
    @JvmStatic
    fun lastModified(context: Context): Long =
        queryMedia(context, "MAX(${MediaStore.MediaColumns.DATE_MODIFIED})")
            ?: (scanMedia().maxOfOrNull { it.lastModified() } ?: 0L) / 1000

    /** Number of images and videos on the device. */
    @JvmStatic
    fun lastCount(context: Context): Long =
        queryMedia(context, "COUNT(${MediaStore.MediaColumns._ID})") ?: scanMedia().count().toLong()

    private fun queryMedia(context: Context, column: String): Long? {
        return try {
            val selection = "${MediaStore.Files.FileColumns.MEDIA_TYPE} = ? OR ${MediaStore.Files.FileColumns.MEDIA_TYPE} = ?"
            val args = arrayOf(
                MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString(),
                MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
            )
            context.contentResolver.query(MediaStore.Files.getContentUri("external"), arrayOf(column), selection, args, null)
                ?.use { if (it.moveToFirst()) it.getLong(0) else 0L }
        } catch (e: Exception) {
            null
        }
    }

    /** The media files under external storage, for when the media provider gives no answer. */
    private fun scanMedia() = Environment.getExternalStorageDirectory().walkTopDown()
        .filter { it.isFile && MediaSorter.mediaType(it.name) != 0 }

    @JvmStatic
    fun show(duration: Int, context: Context, message: String) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show()
        } else {
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, duration).show() }
        }
    }

    @JvmStatic
    fun showRes(context: Context, resId: Int, duration: Int) = show(duration, context, context.getString(resId))
}
