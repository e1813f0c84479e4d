/*
 * Immutable record that ties a file's full path, filename and parent path to a taken timestamp and
 * a lastFixed value.
 */
package models

data class DateTaken private constructor(
    @JvmField val id: Int?,
    @JvmField val fullPath: String,
    @JvmField val filename: String,
    @JvmField val parentPath: String,
    @JvmField val taken: Long,
    @JvmField val lastFixed: Int
) {
    /**
     * Public creation leaves id null.
     */
    constructor(fullPath: String, filename: String, parentPath: String, taken: Long, lastFixed: Int) :
        this(null, fullPath, filename, parentPath, taken, lastFixed)
}
