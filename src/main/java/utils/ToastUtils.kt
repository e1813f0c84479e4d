/*
 * Static helpers the screens share: toasts that can be raised from any thread, the permission set
 * behind an id and whether all of it is granted, storage and config lookups, and recursive text
 * colouring of a view tree. Several methods are alternate names for one implementation. toast and
 * showToast are the same, and getConfig, getSettings, baseConfig and getTheme all return
 * SettingsProvider's config.
 */
package utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R

/**
 * Toasts, runtime permissions, storage paths and the config shortcuts used beside them.
 */
object ToastUtils {
    /** Permission id of the storage (photos and videos) permissions. */
    const val PERMISSION_STORAGE = 1

    /**
     * A single main-looper handler, created with the object, delivers toasts that are raised on
     * worker threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // Toasts

    /** Shows [text]; from a worker thread it is posted to the main thread. */
    @JvmStatic
    fun toastText(duration: Int, context: Context, text: String) {
        val show = { Toast.makeText(context.applicationContext, text, duration).show() }
        // On the main thread the toast shows at once. From other threads it is queued, so it
        // appears after the calling code has moved on.
        if (Looper.myLooper() == Looper.getMainLooper()) show() else mainHandler.post(show)
    }

    @JvmStatic
    fun toast(context: Context, resId: Int, duration: Int) = toastText(duration, context, context.getString(resId))

    @JvmStatic
    fun showToast(context: Context, resId: Int, duration: Int) = toast(context, resId, duration)

    /**
     * Shows a long toast with the exception message placed in error_with_message. An exception
     * without a message falls back on toString, which includes the class name.
     */
    @JvmStatic
    fun showError(context: Context, exception: Exception) = toastText(
        Toast.LENGTH_LONG, context,
        context.getString(R.string.error_with_message, exception.message ?: exception.toString())
    )

    // Permissions

    /** The permissions behind a permission id. */
    @JvmStatic
    fun getPermissions(permissionId: Int): Array<String> = when (permissionId) {
        // From API 33, only image and video read permissions are requested instead of the broad
        // storage pair. An unknown id yields an empty array.
        PERMISSION_STORAGE ->
            if (Build.VERSION.SDK_INT >= 33) arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
            else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        else -> emptyArray()
    }

    @JvmStatic
    fun storagePermission(context: Context): Int = PERMISSION_STORAGE

    /** The permissions the gallery needs before it can show anything. */
    @JvmStatic
    fun getRequiredPermissions(context: Context): Array<String> = getPermissions(storagePermission(context))

    @JvmStatic
    fun getPermissions(context: Context): Array<String> = getRequiredPermissions(context)

    /**
     * An empty array passes, because all over no elements is true. An unknown permission id
     * therefore counts as granted in hasStorageAccess.
     */
    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    @JvmStatic
    fun hasStorageAccess(context: Context, permissionId: Int): Boolean =
        hasPermissions(context, getPermissions(permissionId))

    // Storage

    @JvmStatic
    fun getInternalStoragePath(context: Context): String =
        Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')

    /**
     * These two return ContextUtils' storage scan: the newest media change in seconds, and the
     * media file count.
     */
    @JvmStatic
    fun getStoredTimestamp(context: Context) = ContextUtils.lastModified(context)

    @JvmStatic
    fun getStoredFlag(context: Context) = ContextUtils.lastCount(context)

    /** The saved playback position of the video at [path], or null when none is saved. */
    @JvmStatic
    fun getSavedPosition(context: Context, path: String): Int? {
        val prefs = SettingsProvider.get(context).prefs
        // Positions are stored under one key per path in SettingsProvider's preferences.
        val key = "last_video_position_$path"
        // contains is checked first because getInt alone cannot tell a saved 0 from a missing
        // entry.
        return if (prefs.contains(key)) prefs.getInt(key, 0) else null
    }

    // Config (the one config object of SettingsProvider)

    @JvmStatic
    fun get(context: Context) = SettingsProvider.get(context)

    @JvmStatic
    fun getConfig(context: Context) = SettingsProvider.getConfig(context)

    @JvmStatic
    fun getSettings(context: Context) = SettingsProvider.getConfig(context)

    @JvmStatic
    fun baseConfig(context: Context) = SettingsProvider.getConfig(context)

    @JvmStatic
    fun getTheme(context: Context) = SettingsProvider.getConfig(context)

    // Screen and views

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun onGlobalLayout(view: View, callback: () -> Unit) = ViewUtils.onGlobalLayout(view, callback)

    /**
     * Colours every text under [group]. [textColor] is used unless bit 2 of [defaults] is set or it
     * is 0; then the text is white on the black theme and black otherwise.
     */
    @JvmStatic
    fun updateTextColors(context: Context, group: ViewGroup, textColor: Int, defaults: Int) {
        // Tests the mask value 2. With defaults of 2 or 3, or a textColor of 0, the theme decides
        // the colour; with defaults of 1 and red given, the text stays red.
        val color = if (defaults and 2 != 0 || textColor == 0) {
            // Only a theme colour of exactly black counts as the black theme, and every other
            // theme gets black text.
            if (getTheme(context).themeColor == Color.BLACK) Color.WHITE else Color.BLACK
        } else textColor
        colorTexts(group, color)
    }

    /**
     * Walks the tree depth first. TextView subclasses such as Button and EditText are coloured
     * too, and other leaf views are passed over.
     */
    private fun colorTexts(group: ViewGroup, color: Int) {
        for (i in 0 until group.childCount) {
            when (val child = group.getChildAt(i)) {
                is TextView -> child.setTextColor(color)
                is ViewGroup -> colorTexts(child, color)
            }
        }
    }

    @JvmStatic
    fun showMessage(context: Context, group: ViewGroup, textColor: Int, defaults: Int) =
        updateTextColors(context, group, textColor, defaults)

    @JvmStatic
    fun applyToView(context: Context, group: ViewGroup, textColor: Int, defaults: Int) =
        updateTextColors(context, group, textColor, defaults)
}
