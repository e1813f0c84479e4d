/*
 * Orders file picker entries with folders before files, then by the size, date or name rule picked
 * by the shared sorting flags.
 */
package entries

import java.io.File
import java.util.Locale

/**
 * One entry of the file picker's list: a file or folder under [path]. Lists sort folders first,
 * then by the picker's [sorting] (name, size or last modified, bit 1024 descending).
 */
class FileDirItem(
    @JvmField val path: String,
    @JvmField val name: String = File(path).name,
    @JvmField val isDirectory: Boolean = File(path).isDirectory
) : Comparable<FileDirItem> {

    /**
     * Bit 4 wins over bit 2. Bit 1024 flips the result only after the folder check, so folders
     * stay first; for example, sorting 1028 lists folders, then the largest files first.
     */
    override fun compareTo(other: FileDirItem): Int {
        if (isDirectory != other.isDirectory) return if (isDirectory) -1 else 1
        val result = when {
            sorting and 4 != 0 -> File(path).length().compareTo(File(other.path).length())
            sorting and 2 != 0 -> File(path).lastModified().compareTo(File(other.path).lastModified())
            else -> name.lowercase(Locale.getDefault()).compareTo(other.name.lowercase(Locale.getDefault()))
        }
        return if (sorting and 1024 != 0) -result else result
    }

    companion object {
        /** The sort order of the folder being listed; set before each sort. */
        @JvmStatic
        var sorting = 0
    }
}
