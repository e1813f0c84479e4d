/*
 * Builds, once when the class loads, a list of the EXIF tag names that ExifInterface exposes as
 * TAG_ string fields. It finds them by reflecting over the class's public fields, removes the
 * image and thumbnail dimension tags and the orientation tag, and drops duplicate values. Turning
 * the list into a set and back keeps the first-seen order.
 */
package app.gallery.media

import androidx.exifinterface.media.ExifInterface
import java.lang.reflect.Modifier

class ExifTags {
    companion object {
        /**
         * JvmField exposes the list as a plain static field to Java callers.
         */
        @JvmField
        val exifTagNames: List<String> = ExifInterface::class.java
            .fields
            .filter {
                // The modifier test passes when any one of public, static or final is set, because
                // it checks the combined mask against > 0 rather than requiring all three.
                it.type == String::class.java &&
                        (it.modifiers and (Modifier.PUBLIC or Modifier.STATIC or Modifier.FINAL)) > 0 &&
                        it.name.startsWith("TAG_")
            }
            .map { it.get(null) as String }
            .minus(
                listOf(
                    ExifInterface.TAG_IMAGE_LENGTH,
                    ExifInterface.TAG_IMAGE_WIDTH,
                    ExifInterface.TAG_PIXEL_X_DIMENSION,
                    ExifInterface.TAG_PIXEL_Y_DIMENSION,
                    ExifInterface.TAG_THUMBNAIL_IMAGE_LENGTH,
                    ExifInterface.TAG_THUMBNAIL_IMAGE_WIDTH,
                    ExifInterface.TAG_ORIENTATION,
                ),
            )
            .toSet()
            .toList()
    }
}
