package b8

import androidx.exifinterface.media.ExifInterface
import paths.PathUtils
import java.io.File

/**
 * Checks on storage paths and the EXIF copy of the editor (also reached as documents.,
 * storage. and media.DocumentUtils).
 */
object DocumentUtils {
    private val copiedTags = arrayOf(
        ExifInterface.TAG_APERTURE_VALUE, ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_DIGITIZED,
        ExifInterface.TAG_DATETIME_ORIGINAL, ExifInterface.TAG_EXPOSURE_TIME, ExifInterface.TAG_FLASH,
        ExifInterface.TAG_F_NUMBER, ExifInterface.TAG_FOCAL_LENGTH, ExifInterface.TAG_GPS_ALTITUDE,
        ExifInterface.TAG_GPS_ALTITUDE_REF, ExifInterface.TAG_GPS_DATESTAMP, ExifInterface.TAG_GPS_LATITUDE,
        ExifInterface.TAG_GPS_LATITUDE_REF, ExifInterface.TAG_GPS_LONGITUDE, ExifInterface.TAG_GPS_LONGITUDE_REF,
        ExifInterface.TAG_GPS_PROCESSING_METHOD, ExifInterface.TAG_GPS_TIMESTAMP, ExifInterface.TAG_ISO_SPEED_RATINGS,
        ExifInterface.TAG_MAKE, ExifInterface.TAG_MODEL, ExifInterface.TAG_WHITE_BALANCE,
    )

    /** Whether [path] is the root of a storage volume, which is never removed. */
    @JvmStatic
    fun isRoot(path: String): Boolean {
        val trimmed = path.trimEnd('/')
        return trimmed.isEmpty() && path.startsWith("/") || trimmed == PathUtils.rootPath(path).trimEnd('/') ||
            File(trimmed).absolutePath == "/storage/emulated"
    }

    @JvmStatic
    fun isDocumentPath(path: String): Boolean = isRoot(path)

    @JvmStatic
    fun isHidden(path: String): Boolean = isRoot(path)

    /** Copies the camera and location tags of [from] into [to] and saves them. */
    @JvmStatic
    fun copyMetadata(from: ExifInterface, to: ExifInterface) {
        for (tag in copiedTags) {
            from.getAttribute(tag)?.let { to.setAttribute(tag, it) }
        }
        to.saveAttributes()
    }
}
