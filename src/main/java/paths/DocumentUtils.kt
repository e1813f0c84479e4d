/*
 * Decides whether a path is a storage volume root and copies EXIF tags between images. isRoot
 * accepts three forms: the bare "/" root, the root that PathUtils.rootPath finds for the path, and
 * the emulated storage parent. isDocumentPath and isHidden return the same answer as isRoot.
 */
package paths

import androidx.exifinterface.media.ExifInterface
import app.gallery.media.ExifTags
import paths.PathUtils
import java.io.File

/**
 * Checks on storage paths and the EXIF copy of the editor.
 */
object DocumentUtils {
    /** Whether [path] is the root of a storage volume, which is never removed. */
    @JvmStatic
    fun isRoot(path: String): Boolean {
        val trimmed = path.trimEnd('/')
        // Trailing slashes are dropped before comparing. For example, "/storage/ABCD-1234/"
        // becomes "/storage/ABCD-1234", which is exactly what rootPath returns for it, so the
        // result is true. A path made only of slashes trims to empty and also counts as root.
        return trimmed.isEmpty() && path.startsWith("/") || trimmed == PathUtils.rootPath(path).trimEnd('/') ||
            File(trimmed).absolutePath == "/storage/emulated"
    }

    @JvmStatic
    fun isDocumentPath(path: String): Boolean = isRoot(path)

    @JvmStatic
    fun isHidden(path: String): Boolean = isRoot(path)

    /** Copies every tag of [from] but size and orientation into [to] and saves them. */
    @JvmStatic
    fun copyMetadata(from: ExifInterface, to: ExifInterface) {
        // Only tags that the source actually has are written, and tags missing there are left as
        // they are in the target.
        for (tag in ExifTags.exifTagNames) {
            from.getAttribute(tag)?.let { to.setAttribute(tag, it) }
        }
        // This writes the target's changed tags back to its file, so the target must have been
        // opened from a writable file.
        to.saveAttributes()
    }
}
