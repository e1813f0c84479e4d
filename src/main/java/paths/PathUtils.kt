/*
 * Classifies files by the end of their names and derives names, parents, storage roots, MIME
 * types, bitmaps and display strings from paths. Every type check goes through hasExtension, so
 * only the suffix decides and the file is never opened. getMimeType asks the platform's table
 * first and falls back on the same extension lists.
 */
package paths

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.text.format.DateFormat
import android.webkit.MimeTypeMap
import com.orhanobut.hawk.Hawk
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * String helpers for file paths.
 */
object PathUtils {
    /**
     * Each suffix includes the dot, so a name such as "xjpg" without a dot matches none of these
     * lists.
     */
    private val photoExtensions = arrayOf(".jpg", ".jpeg", ".png", ".webp", ".bmp", ".heic", ".heif")
    private val rawExtensions = arrayOf(".dng", ".orf", ".nef", ".arw", ".rw2", ".cr2", ".cr3")
    private val videoExtensions = arrayOf(".mp4", ".mkv", ".webm", ".avi", ".3gp", ".mov", ".m4v", ".3gpp")
    private val audioExtensions = arrayOf(".mp3", ".wav", ".wma", ".ogg", ".m4a", ".opus", ".flac", ".aac")
    private val documentExtensions = arrayOf(".pdf", ".txt", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx")

    /**
     * The suffix test ignores case, so "IMG.JPG" matches ".jpg". Any path ending this way matches,
     * whether it is a directory or not.
     */
    private fun String.hasExtension(extensions: Array<String>) =
        extensions.any { endsWith(it, ignoreCase = true) }

    /** The last part of [path], after the final '/'. */
    @JvmStatic
    fun getFileName(path: String): String = path.substringAfterLast('/')

    /**
     * Gives the same result as getFileName: "/a/b.jpg" gives "b.jpg", a name without '/' comes
     * back whole, and "/a/" gives an empty string.
     */
    @JvmStatic
    fun getFilenameFromPath(path: String): String = getFileName(path)

    /** [path] without its last part. */
    @JvmStatic
    fun getParentPath(path: String): String {
        // Trailing slashes are removed first, so "/a/b/" gives "/a". If no '/' is left, the empty
        // default is taken.
        val parent = path.trimEnd('/').substringBeforeLast('/', "")
        // A top-level path such as "/a" leaves an empty parent, which is returned as "/". A
        // relative name such as "a.jpg" stays empty.
        return if (parent.isEmpty() && path.startsWith("/")) "/" else parent
    }

    @JvmStatic
    fun getMimeType(path: String): String {
        // Lowercased with Locale.ROOT so that the device language cannot change the letters. With
        // no dot, the extension is empty.
        val extension = path.substringAfterLast('.', "").lowercase(Locale.ROOT)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: when {
            isImage(path) || path.hasExtension(rawExtensions) -> "image/*"
            isVideo(path) -> "video/*"
            isAudio(path) -> "audio/*"
            else -> "application/octet-stream"
        }
    }

    @JvmStatic
    fun isImage(path: String): Boolean = path.hasExtension(photoExtensions)

    @JvmStatic
    fun isVideo(path: String): Boolean = path.hasExtension(videoExtensions)

    @JvmStatic
    fun isAudio(path: String): Boolean = path.hasExtension(audioExtensions)

    @JvmStatic
    fun isDocument(path: String): Boolean = path.hasExtension(documentExtensions)

    @JvmStatic
    fun isVideoPath(path: String): Boolean = isVideo(path)

    /** Whether the gallery shows this file: a photo, GIF, raw photo, SVG or video. */
    @JvmStatic
    fun isMediaPath(path: String): Boolean =
        isImage(path) || isVideo(path) || path.hasExtension(rawExtensions) ||
            path.endsWith(".gif", true) || path.endsWith(".svg", true)

    /** Whether a part of [path] starts with a dot. */
    @JvmStatic
    fun isHiddenPath(path: String): Boolean =
        path.split('/').any { it.startsWith(".") && it != "." && it != ".." }

    /**
     * The storage root [path] lies under; for an empty path or one outside it, the primary
     * storage root.
     */
    @JvmStatic
    fun rootPath(path: String): String {
        val internal = Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')
        // For other volumes, "/storage/ABCD-1234/DCIM/a.jpg" splits into "", "storage",
        // "ABCD-1234", and so on, and its first three parts join to "/storage/ABCD-1234".
        if (path.startsWith("/storage/") && !path.startsWith(internal)) {
            return path.split('/').take(3).joinToString("/")
        }
        return internal
    }

    @JvmStatic
    fun listOfPaths(paths: Array<String>): ArrayList<String> = arrayListOf(*paths)

    @JvmStatic
    fun <T> toList(items: Array<T>): List<T> = items.toList()

    @JvmStatic
    fun toUri(path: String): Uri = Uri.fromFile(File(path))

    @JvmStatic
    fun toBitmap(drawable: Drawable): Bitmap {
        // A BitmapDrawable's own bitmap is returned as is, not copied, so changes to the result
        // also show in the drawable.
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        // A drawable without an intrinsic size reports -1 or 0, so it is drawn on a 1×1 bitmap
        // instead, which gives createBitmap a valid size.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    @JvmStatic
    fun formatSize(size: Long): String = conversions.formatSize(size)

    /**
     * [timestamp] (ms) as date and time; a null format takes the device's date or time format.
     */
    @JvmStatic
    fun formatDate(timestamp: Long, context: Context, dateFormat: String?, timeFormat: String?): String {
        val date = Date(timestamp)
        // Each part falls back on its own. A given dateFormat with a null timeFormat still uses
        // the device's time format.
        val datePart = if (dateFormat != null) SimpleDateFormat(dateFormat, Locale.getDefault()).format(date)
        else DateFormat.getDateFormat(context).format(date)
        val timePart = if (timeFormat != null) SimpleDateFormat(timeFormat, Locale.getDefault()).format(date)
        else DateFormat.getTimeFormat(context).format(date)
        return "$datePart, $timePart"
    }

    /** Stores whether the fingerprint unlocks the app. */
    @JvmStatic
    fun setFingerprintEnabled(enabled: Boolean) {
        // Uses the key that AppSettings lists for the fingerprint lock.
        Hawk.put("fingerprint_security", enabled)
    }

    @JvmStatic
    fun setDeleteEnabled(enabled: Boolean) = setFingerprintEnabled(enabled)
}
