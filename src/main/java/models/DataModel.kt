package models

import app.gallery.BaseActivity
import java.io.Serializable
import paths.PathUtils

data class DataModel(
    val id: Long?,
    var name: String,
    @JvmField var path: String,
    val parentPath: String,
    val modified: Long,
    val taken: Long,
    val size: Long,
    @JvmField val type: Int,
    val videoDuration: Int,
    @JvmField var isFavorite: Boolean,
    val deletedTS: Long
) : MediaItem(), Serializable {

    /**###### DESCRIPTION ###############################################################################################################
    *
    * Format the specified field for display purposes.
    *
    * @param fieldType The type of the field to format
    * @param context The context
    * @param dateFormat The date format
    * @param timeFormat The time format
    * @return The formatted field string
    *
    * ################################################################################################################################## */
    fun formatField(
        fieldType: Int,
        context: BaseActivity,
        dateFormat: String,
        timeFormat: String
    ): String {
        // Bits are tested in the order 1, 0x20, 4, 2, and the first set bit wins, so 6 (4 or 2)
        // gives the size. With none set, taken is formatted with null formats.
        return when {
            (fieldType and 1) != 0 -> name
            (fieldType and 0x20) != 0 -> path
            (fieldType and 4) != 0 -> PathUtils.formatSize(size)
            (fieldType and 2) != 0 -> PathUtils.formatDate(
                modified,
                context,
                dateFormat,
                timeFormat
            )

            else -> PathUtils.formatDate(taken, context, null, null)
        }
    }

    /**
     * Zero means not deleted; any other value counts as deleted.
     */
    fun isDeleted(): Boolean = deletedTS != 0L

    fun isGif() = type == 4

    fun isImage() = type == 1

    fun isDocument() = type == 32

    fun isVideo() = type == 2
}
