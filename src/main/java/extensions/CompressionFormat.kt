package extensions

import android.graphics.Bitmap

/** The format a picture is written in, by the path's extension: PNG, WEBP, otherwise JPEG. */
fun String.getCompressionFormat(): Bitmap.CompressFormat = when (substringAfterLast('.', "").lowercase()) {
    "png" -> Bitmap.CompressFormat.PNG
    "webp" -> Bitmap.CompressFormat.WEBP
    else -> Bitmap.CompressFormat.JPEG
}
