/*
 * Describes a disk entry by path, name and folder flag, with value equality from the data class.
 * The counting methods all read the disk afresh through exists.
 */
package entries

import android.content.Context
import java.io.File

/**
 * A file or folder on disk.
 */
data class FileEntry(
    val path: String,
    val name: String,
    val isDirectory: Boolean = false,
) {
    val isFolder: Boolean
        get() = isDirectory

    /**
     * How many entries the folder holds (hidden ones only when [countHidden]); for a plain file 1
     * when it exists. 0 means an empty or missing folder.
     */
    fun exists(context: Context, countHidden: Boolean): Int {
        val file = File(path)
        if (!file.isDirectory) return if (file.exists()) 1 else 0
        // Hidden means a name starting with a dot: a.jpg, .nomedia and b.png count 2, or 3 with
        // countHidden. An unreadable folder counts 0.
        return file.listFiles()?.count { countHidden || !it.name.startsWith(".") } ?: 0
    }

    fun checkAccess(context: Context, countHidden: Boolean): Int = exists(context, countHidden)

    fun countItems(context: Context, countHidden: Boolean): Int = exists(context, countHidden)
}
