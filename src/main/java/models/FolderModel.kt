package models

import app.gallery.BaseActivity
import paths.PathUtils

/**
 * Every field has a default, so FolderModel() builds an empty placeholder.
 */
data class FolderModel(

    val id: Long? = null,
    @JvmField var path: String = "",
    var folderpath: String = "",
    @JvmField var thumbnail: String = "",
    @JvmField var name: String = "",
    var mediaCount: Int = 0,
    var modified: Long = 0,
    var taken: Long = 0,
    var size: Long = 0,
    var location: Int = 0,
    var types: Int = 0,
    var sortValue: String = "",
    var count: Int = 0,
    var subfoldersCount: Int = 0,
    var subfoldersMediaCount: Int = 0,
    var containsMediaFilesDirectly: Boolean = true

) {
    /**
     * Special folders are recognised by these exact path strings, not by a real file path.
     */
    fun isFavoritesFolder() = path == "favorites"
    fun isRecycleBin() = path == "recycle_bin"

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
}
