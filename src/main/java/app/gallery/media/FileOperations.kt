/*
 * Helpers the gallery screens call for file work. Deleting either hands paths to
 * MoveToRecycleBinTask or removes them on BackgroundExecutor, dropping media-store rows and config
 * records. Restoring and emptying work on the bin folder and clear its "recycle_bin" records.
 * Background jobs hand results back on the main thread through onMain. Opening and sharing use
 * FileProvider content URIs, and openPath leaves an intent on BaseActivity for its
 * onActivityResult.
 */
package app.gallery.media

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.core.content.FileProvider
import app.gallery.BaseActivity
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import entries.FileEntry
import files.FileUtils
import helpers.BackgroundExecutor
import paths.PathUtils
import utils.ToastUtils
import java.io.File

/**
 * Deleting (into the recycle bin when the config says so), restoring and sharing files, and the
 * media-store and window calls that go with them.
 */
object FileOperations {
    /**
     * Request code of the system delete prompt started by requestDeleteUris; the answer arrives in
     * host's onActivityResult.
     */
    const val REQUEST_DELETE_URIS = 1003

    /**
     * Built once on the main looper; onMain posts to it from worker threads.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun onMain(task: () -> Unit) {
        // Runs inline when already on the main thread, otherwise posts the task to the main
        // looper.
        if (Looper.myLooper() == Looper.getMainLooper()) task() else mainHandler.post(task)
    }

    /**
     * Read from the config on every call.
     */
    private fun binPath(context: Context): String = SettingsProvider.getConfig(context).getRecycleBinPath()

    // Deleting

    /**
     * Deletes [entries], or moves them into the recycle bin when the config uses it; [callback]
     * hears on the main thread whether all went.
     */
    @JvmStatic
    fun deleteFiles(activity: Activity, entries: ArrayList<FileEntry>, callback: (Boolean) -> Unit) {
        val config = SettingsProvider.getConfig(activity)
        val paths = ArrayList(entries.map { it.path })
        // The bin is used only when the config enables it, the caller is a BaseActivity and no
        // path already lies in the bin. Deleting items from inside the bin therefore removes them
        // for good.
        if (config.getUseRecycleBin() && activity is BaseActivity &&
            paths.none { it.startsWith(config.getRecycleBinPath()) }
        ) {
            // The task also gets the bin path and the item count; its DeleteCallback result is
            // forwarded unchanged.
            MoveToRecycleBinTask(activity, paths, config, config.getRecycleBinPath(), paths.size,
                DeleteCallback { success -> callback(success) }).execute()
            return
        }
        BackgroundExecutor.execute {
            var success = true
            for (path in paths) {
                // The delete call comes before && so every path is tried even after a failure:
                // with three paths where the second fails, all three are attempted and success
                // ends false.
                success = deletePermanently(activity, path, true) && success
            }
            // The combined result reaches callback on the main thread after the loop.
            onMain { callback(success) }
        }
    }

    /** Removes [path] (with everything under it) and, with [update], its media records. */
    private fun deletePermanently(context: Context, path: String, update: Boolean): Boolean {
        val file = File(path)
        // A path that is already gone counts as deleted, so deleting twice still reports true.
        val deleted = !file.exists() || file.deleteRecursively()
        if (deleted && update) {
            try {
                // Drops the media-store row whose _data column equals the path; any error from the
                // provider is ignored and the file result stands.
                context.contentResolver.delete(FileUtils.getContentUri(context, path), "_data=?", arrayOf(path))
            } catch (e: Exception) {
            }
            // The path's config record is cleared only when the delete worked and update is set.
            SettingsProvider.getConfig(context).removePath(path)
        }
        return deleted
    }

    /**
     * Deletes one file or folder; [hardDelete] skips the recycle bin, [update] also drops its
     * media records.
     */
    @JvmStatic
    fun deleteFileEntry(
        context: Context,
        entry: FileEntry,
        hardDelete: Boolean,
        update: Boolean,
        callback: ((Boolean) -> Unit)?,
    ) {
        // Non-hard deletes with an Activity go through deleteFiles. That path may still delete
        // permanently, and it always drops the records whatever update says.
        if (!hardDelete && context is Activity) {
            deleteFiles(context, arrayListOf(entry)) { callback?.invoke(it) }
            return
        }
        // Hard deletes, and non-Activity contexts, remove the path directly on the executor.
        BackgroundExecutor.execute {
            val success = deletePermanently(context, entry.path, update)
            onMain { callback?.invoke(success) }
        }
    }

    /**
     * Same as deleteFileEntry under another name.
     */
    @JvmStatic
    fun deleteFile(context: Context, entry: FileEntry, hardDelete: Boolean, update: Boolean, callback: ((Boolean) -> Unit)?) =
        deleteFileEntry(context, entry, hardDelete, update, callback)

    /** Used on a folder found empty, with the arguments of [deleteFileEntry]. */
    @JvmStatic
    fun createFolder(context: Context, entry: FileEntry, hardDelete: Boolean, update: Boolean, callback: ((Boolean) -> Unit)?) =
        deleteFileEntry(context, entry, hardDelete, update, callback)

    /** Deletes (or moves into the bin) [path]; [callback] runs when done. */
    @JvmStatic
    fun deleteFile(activity: BaseActivity, path: String, callback: () -> Unit) {
        val file = File(path)
        // The entry is built from the file as it is now; a missing path is treated as a
        // non-folder.
        deleteFiles(activity, arrayListOf(FileEntry(path, file.name, file.isDirectory))) { callback() }
    }

    @JvmStatic
    fun delete(activity: BaseActivity, path: String, callback: () -> Unit) = deleteFile(activity, path, callback)

    // Recycle bin

    /** Deletes everything in the recycle bin and its records; [callback] runs on the main thread. */
    @JvmStatic
    fun emptyRecycleBin(context: Context, callback: (() -> Unit)?) {
        BackgroundExecutor.execute {
            // Record keys are "recycle_bin" plus the path relative to the bin: with the bin at
            // /s/.bin, the file /s/.bin/DCIM/a.jpg clears "recycle_bin/DCIM/a.jpg".
            val bin = File(binPath(context))
            // Records are cleared before deleting, since the walk needs the files to exist;
            // folders get no record removed.
            bin.walkBottomUp().filter { it.isFile }.forEach {
                SettingsProvider.getConfig(context).removePath("recycle_bin" + it.absolutePath.removePrefix(bin.absolutePath))
            }
            // Deletes the bin's contents but keeps the bin folder itself; an unreadable bin lists
            // null and nothing is deleted.
            bin.listFiles()?.forEach { it.deleteRecursively() }
            onMain { callback?.invoke() }
        }
    }

    /**
     * Moves each of [paths] (a path in the bin, or the original path of a binned file) back to its
     * original place.
     */
    @JvmStatic
    fun restore(activity: Activity, paths: ArrayList<String>, callback: () -> Unit) {
        // Trailing slashes are trimmed so the "bin/" test and the joins below use exactly one
        // slash.
        val bin = binPath(activity).trimEnd('/')
        BackgroundExecutor.execute {
            for (path in paths) {
                // A binned file sits at the bin path plus its full original path. With bin
                // /s/.bin, passing /s/.bin/sdcard/a.jpg restores to /sdcard/a.jpg, and passing
                // /sdcard/a.jpg finds the same binned file.
                val original = if (path.startsWith("$bin/")) path.removePrefix(bin) else path
                val binned = File(bin + original)
                val target = File(original)
                // Paths with nothing in the bin are skipped silently.
                if (!binned.exists()) continue
                // The original folder is recreated if it was removed meanwhile.
                target.absoluteFile.parentFile?.mkdirs()
                // A rename fails across file systems, so the fallback copies and then deletes the
                // binned file; when both fail the record stays.
                val moved = binned.renameTo(target) || (copyFile(binned, target) && binned.delete())
                if (moved) SettingsProvider.getConfig(activity).removePath("recycle_bin$original")
            }
            // callback runs on the main thread once every path has been tried, whatever each
            // outcome.
            onMain(callback)
        }
    }

    // Write access and media-store URIs

    /** Files of this app's storage are written directly: [callback] hears whether all are writable. */
    @JvmStatic
    fun requestWriteAccess(activity: Activity, host: Activity, paths: List<String>, callback: (Boolean) -> Unit) {
        // Answers synchronously: an existing file must be writable, and a new one needs a writable
        // parent folder. An empty list answers true.
        callback(paths.all {
            val file = File(it)
            if (file.exists()) file.canWrite() else file.absoluteFile.parentFile?.canWrite() == true
        })
    }

    @JvmStatic
    fun requestPermission(activity: Activity, host: Activity, paths: List<String>, callback: (Boolean) -> Unit) =
        requestWriteAccess(activity, host, paths, callback)

    /**
     * Looks the file up by its DATA column and appends the first matching row's id to collection.
     * A URI without a path, no match or a null cursor gives null, and use closes the cursor.
     */
    private fun mediaUri(context: Context, collection: Uri, fileUri: Uri): Uri? {
        val path = fileUri.path ?: return null
        context.contentResolver.query(
            collection, arrayOf(MediaStore.MediaColumns._ID), MediaStore.MediaColumns.DATA + " = ?", arrayOf(path), null
        )?.use { cursor ->
            if (cursor.moveToFirst()) return ContentUris.withAppendedId(collection, cursor.getLong(0))
        }
        return null
    }

    /** The media-store URI of the video at [fileUri], or null when it is not listed. */
    @JvmStatic
    fun getVideoUri(activity: Activity, host: Activity, fileUri: Uri): Uri? =
        mediaUri(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileUri)

    @JvmStatic
    fun getImageUri(activity: Activity, host: Activity, fileUri: Uri): Uri? =
        mediaUri(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, fileUri)

    @JvmStatic
    fun videoUri(activity: Activity, host: Activity, fileUri: Uri): Uri? = getVideoUri(activity, host, fileUri)

    @JvmStatic
    fun imageUri(activity: Activity, host: Activity, fileUri: Uri): Uri? = getImageUri(activity, host, fileUri)

    /** From Android 11 on, asks the user to let the app delete [uris]. */
    @JvmStatic
    fun requestDeleteUris(activity: Activity, host: Activity, uris: ArrayList<Uri>) {
        // Below Android 11, or with nothing to ask about, it returns without prompting.
        if (uris.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        val request = MediaStore.createDeleteRequest(activity.contentResolver, uris)
        // The prompt is started from host, so host receives REQUEST_DELETE_URIS.
        host.startIntentSenderForResult(request.intentSender, REQUEST_DELETE_URIS, null, 0, 0, 0)
    }

    @JvmStatic
    fun grantUris(activity: Activity, host: Activity, uris: ArrayList<Uri>) = requestDeleteUris(activity, host, uris)

    // Opening and sharing

    private fun contentUri(context: Context, path: String): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".provider", File(path))

    /**
     * Opens [path] in an app that shows its type, with [extras] (the viewer's) added to the intent. The app's player
     * answers next / previous: the opener then shows the viewer on [path] with those extras ([BaseActivity.onActivityResult]).
     */
    @JvmStatic
    fun openPath(activity: Activity, path: String, extras: HashMap<String, Boolean>) {
        val intent = Intent(Intent.ACTION_VIEW)
        // The URI comes from the FileProvider whose authority is the package name plus
        // ".provider"; FileProvider throws for files outside its configured paths.
        intent.setDataAndType(contentUri(activity, path), PathUtils.getMimeType(path))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Each viewer extra is put on the view intent, so the player receives it too.
        for ((key, value) in extras) intent.putExtra(key, value)
        (activity as? BaseActivity)?.viewerOnResult = Intent(activity, ViewPagerActivity::class.java).putExtras(intent).putExtra("path", path)
        // viewerOnResult is set before launching. It copies the view intent's extras and adds
        // "path", so onActivityResult can reopen the viewer on this file; openers that are not a
        // BaseActivity skip it.
        try {
            // Started for a result, so the player's answer comes back with REQUEST_VIEW_VIDEO.
            activity.startActivityForResult(intent, ViewPagerActivity.REQUEST_VIEW_VIDEO)
        } catch (e: ActivityNotFoundException) {
            // When no app handles the type, a toast is shown instead.
            ToastUtils.showToast(activity, R.string.no_app_found, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Shares [paths] through the system chooser. The other arguments are the defaulted values of
     * the call (`12` marks them so) and change nothing.
     */
    @JvmStatic
    fun processPaths(activity: Activity, paths: ArrayList<String>, ignoredFlag: Boolean, otherIgnoredFlag: Boolean, extra: Any?, defaults: Int) {
        // An empty list shares nothing and shows no chooser.
        if (paths.isEmpty()) return
        val uris = ArrayList(paths.map { contentUri(activity, it) })
        val mimeTypes = paths.map { PathUtils.getMimeType(it) }.distinct()
        // One file goes as ACTION_SEND with a single stream; several go as ACTION_SEND_MULTIPLE
        // with the URI list.
        val intent = if (uris.size == 1) {
            Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uris[0])
        } else {
            Intent(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        intent.type = if (mimeTypes.size == 1) mimeTypes[0] else "*/*"
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_via)))
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showToast(activity, R.string.no_app_found, Toast.LENGTH_SHORT)
        }
    }

    /**
     * Shares paths, passing the default arguments that processPaths ignores.
     */
    @JvmStatic
    fun perform(activity: Activity, paths: ArrayList<String>) = processPaths(activity, paths, false, false, null, 12)

    /**
     * Puts a thumbnail of [mediaPath] into the last layer of [icon] (a layer list), then runs
     * [callback] on the main thread.
     */
    @JvmStatic
    fun pinShortcut(context: Context, mediaPath: String, icon: Drawable, callback: () -> Unit) {
        BackgroundExecutor.execute {
            // inSampleSize doubles until both sides fit within 256 pixels: a 4000x3000 image stops
            // at 16, giving about 250x187.
            val options = BitmapFactory.Options().apply { inSampleSize = 1 }
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // Reads only the dimensions. An undecodable file leaves them at -1, so the loop never
            // runs and the later decode returns null.
            BitmapFactory.decodeFile(mediaPath, bounds)
            while (bounds.outWidth / options.inSampleSize > 256 || bounds.outHeight / options.inSampleSize > 256) {
                options.inSampleSize *= 2
            }
            val bitmap = BitmapFactory.decodeFile(mediaPath, options)
            // The drawable is changed on the main thread; callback runs even when decoding failed
            // or icon is not a layer list.
            onMain {
                // LayerDrawable.setDrawable exists from API 23 on, hence the version check.
                if (bitmap != null && icon is LayerDrawable && icon.numberOfLayers > 0 && Build.VERSION.SDK_INT >= 23) {
                    icon.setDrawable(icon.numberOfLayers - 1, BitmapDrawable(context.resources, bitmap))
                }
                callback()
            }
        }
    }

    // Window

    @Suppress("DEPRECATION")
    @JvmStatic
    fun enterFullscreen(activity: Activity) {
        // Hides the status and navigation bars and lays content out behind them; a BaseActivity
        // also hides its action bar.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE or
            View.SYSTEM_UI_FLAG_LOW_PROFILE
        (activity as? BaseActivity)?.supportActionBar?.hide()
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun exitFullscreen(activity: Activity) {
        // Keeps the layout flags, so content stays laid out behind the bars and does not shift
        // when they return.
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        (activity as? BaseActivity)?.supportActionBar?.show()
    }
}
