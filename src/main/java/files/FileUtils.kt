/*
 * Answers questions about files and folders given a path or File: whether they exist, which
 * storage volume holds them, how many bytes and files lie under a folder, and which media kind a
 * file name points to. Existence checks read through DocumentFile when the path lies under a given
 * USB root, and through plain File otherwise. The several existence methods all end in pathExists.
 * The stream helpers open paths for reading or writing, requestSdCardAccess starts the folder
 * picker under OPEN_DOCUMENT_TREE unless given another code, and the drawable helpers look up flag
 * resources and tint icons.
 */
package files

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.documentfile.provider.DocumentFile
import entries.FileEntry
import paths.PathUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.Locale

/**
 * Files on disk.
 */
object FileUtils {
    /** Request code of the storage-volume access picker. */
    const val OPEN_DOCUMENT_TREE = 1000

    /** Whether a file or folder exists at [path]; [otgPath] is a USB drive's root, if any. */
    @JvmStatic
    fun pathExists(context: Context, path: String, otgPath: String?): Boolean {
        // An empty otgPath must skip this branch, because every path starts with the empty string
        // and would otherwise be sent here. Example: with otgPath "/mnt/usb", the path
        // "/mnt/usb/a.jpg" takes this branch and "/sdcard/a.jpg" does not.
        if (!otgPath.isNullOrEmpty() && path.startsWith(otgPath)) {
            // getDocumentFile gives null for a missing path, and comparing with true turns that
            // null into false.
            return getDocumentFile(context, path)?.exists() == true
        }
        return File(path).exists()
    }

    /**
     * doesPathExist, checkFilePath and verifyFile below return the result of pathExists unchanged.
     */
    @JvmStatic
    fun doesPathExist(context: Context, path: String, otgPath: String?): Boolean = pathExists(context, path, otgPath)

    @JvmStatic
    fun checkFilePath(context: Context, path: String, otgPath: String?): Boolean = pathExists(context, path, otgPath)

    @JvmStatic
    fun verifyFile(context: Context, path: String, otgPath: String?): Boolean = pathExists(context, path, otgPath)

    /**
     * Passing a null USB root means pathExists always falls through to the plain File check.
     */
    @JvmStatic
    fun exists(context: Context, path: String): Boolean = pathExists(context, path, null)

    @JvmStatic
    fun exists(file: File): Boolean = file.exists()

    /** Whether [file] exists and the folder holding it lets it be removed. */
    @JvmStatic
    fun canRemove(file: File): Boolean = file.exists() && file.absoluteFile.parentFile?.canWrite() == true

    /**
     * Wraps the path in a file-backed DocumentFile only when something exists there, so callers
     * can read null as missing.
     */
    @JvmStatic
    fun getDocumentFile(context: Context, path: String): DocumentFile? {
        val file = File(path)
        return if (file.exists()) DocumentFile.fromFile(file) else null
    }

    /**
     * A missing path returns null at once. Otherwise the document's uri is opened through the
     * content resolver, and a FileInputStream is used only when the resolver returns null.
     */
    @JvmStatic
    fun getInputStream(context: Context, path: String): InputStream? {
        val document = getDocumentFile(context, path) ?: return null
        return context.contentResolver.openInputStream(document.uri) ?: FileInputStream(File(path))
    }

    /** A stream writing [path], created with its folders when missing. */
    @JvmStatic
    fun getOutputStream(context: Context, path: String, mimeType: String): OutputStream? {
        // Missing parent folders are created first, so writing a/b/c.txt works before a/ exists.
        // The result of mkdirs is not checked, so a failure surfaces when the stream is opened
        // below.
        val file = File(path)
        file.absoluteFile.parentFile?.mkdirs()
        // FileOutputStream opens without append, so an existing file is truncated. Any failure to
        // open, such as a folder at the path or no write access, gives null instead of an
        // exception.
        return try {
            FileOutputStream(file)
        } catch (e: Exception) {
            null
        }
    }

    /** Whether [path] is on a removable volume rather than the primary storage. */
    @JvmStatic
    fun isOnExtSdCard(context: Context, path: String): Boolean {
        // Anything under the primary storage root counts as not removable, whatever the app
        // directories below say.
        val primary = Environment.getExternalStorageDirectory().absolutePath
        if (path.startsWith(primary)) return false
        // filterNotNull drops volumes that report no app directory, such as one that is not
        // mounted.
        return ContextCompat.getExternalFilesDirs(context, null).filterNotNull().any {
            // An app directory looks like <volume root>/Android/data/<package>/files, so cutting
            // at "/Android/" leaves the volume root. Example:
            // /storage/ABCD-1234/Android/data/x/files gives /storage/ABCD-1234, while the primary
            // volume's entry is excluded by the comparison.
            val root = it.absolutePath.substringBefore("/Android/")
            root != primary && path.startsWith(root)
        }
    }

    @JvmStatic
    fun needsDocumentPermission(context: Context, path: String): Boolean = isOnExtSdCard(context, path)

    /** Opens the system picker that grants access to the volume holding [path]. */
    @JvmStatic
    fun requestSdCardAccess(activity: Activity, path: String, requestCode: Int): Boolean {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
        return try {
            // The chosen tree comes back to the activity's onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }

    /** As above; [onFailure] runs when no picker can be opened. */
    @JvmStatic
    fun requestSdCardAccess(activity: Activity, path: String, onFailure: () -> Unit) {
        // The result therefore arrives under request code 1000.
        if (!requestSdCardAccess(activity, path, OPEN_DOCUMENT_TREE)) onFailure()
    }

    /** The media-store table a file of this kind is listed in. */
    @JvmStatic
    fun getContentUri(context: Context, path: String): Uri = when {
        // The extension tests run in this order, so GIF, raw and SVG files land in the image table
        // even if PathUtils.isImage does not list them. A name that matches no test falls through
        // to the general files table.
        PathUtils.isImage(path) || isGif(File(path)) || isRaw(File(path)) || isSvg(File(path)) ->
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        PathUtils.isVideo(path) -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        PathUtils.isAudio(path) -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        else -> MediaStore.Files.getContentUri("external")
    }

    /** The drawable of a country's flag, named flag_<country code>; 0 when there is none. */
    @JvmStatic
    fun getFlag(context: Context, countryCode: String): Int =
        context.resources.getIdentifier("flag_" + countryCode.lowercase(Locale.ROOT), "drawable", context.packageName)

    @JvmStatic
    fun tintDrawable(resources: Resources, drawableId: Int, color: Int): Drawable {
        // mutate() gives this drawable its own state, so the filter does not tint other drawables
        // loaded from the same resource. A null lookup makes the !! throw.
        val drawable = ResourcesCompat.getDrawable(resources, drawableId, null)!!.mutate()
        // SRC_IN keeps the drawable's alpha shape and fills it with color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        return drawable
    }

    @JvmStatic
    fun loadDrawable(context: Context, drawableId: Int): Drawable? = ContextCompat.getDrawable(context, drawableId)

    /** Bytes in [file], or in everything under it; hidden entries only when [countHidden]. */
    @JvmStatic
    fun getTotalSize(file: File, countHidden: Boolean): Long {
        // Anything that is not a directory counts its own length, and a missing file counts as 0
        // because File.length returns 0 for it.
        if (!file.isDirectory) return file.length()
        // listFiles gives null for an unreadable folder, which counts as 0. Skipping a dot-named
        // folder skips its whole subtree. Example: a.jpg of 100 bytes plus .thumbs/ holding 50
        // bytes totals 100 without countHidden and 150 with it.
        return file.listFiles()?.filter { countHidden || !it.name.startsWith(".") }
            ?.sumOf { getTotalSize(it, countHidden) } ?: 0L
    }

    /** Files (not folders) under [folder]; hidden entries only when [countHidden]. */
    @JvmStatic
    fun countFiles(folder: File, countHidden: Boolean): Int =
        folder.listFiles()?.filter { countHidden || !it.name.startsWith(".") }
            ?.sumOf { if (it.isDirectory) countFiles(it, countHidden) else 1 } ?: 0

    /**
     * Only the absolute path, the name and the folder flag go into the entry.
     */
    @JvmStatic
    fun toFileEntry(context: Context, file: File): FileEntry = FileEntry(file.absolutePath, file.name, file.isDirectory)

    @JvmStatic
    fun isImage(file: File): Boolean = PathUtils.isImage(file.name)

    @JvmStatic
    fun isVideo(file: File): Boolean = PathUtils.isVideo(file.name)

    @JvmStatic
    fun isGif(file: File): Boolean = file.name.endsWith(".gif", true)

    /**
     * The comparison ignores case, so IMG_01.CR2 counts as raw.
     */
    @JvmStatic
    fun isRaw(file: File): Boolean =
        arrayOf(".dng", ".orf", ".nef", ".arw", ".rw2", ".cr2", ".cr3").any { file.name.endsWith(it, true) }

    @JvmStatic
    fun isSvg(file: File): Boolean = file.name.endsWith(".svg", true)
}
