/*
 * Immutable record of a favorite file's full path, filename and parent folder.
 */
package models

data class Favorite private constructor(
    @JvmField val id: Int?,
    @JvmField val fullPath: String,
    @JvmField val filename: String,
    @JvmField val parentPath: String
) {
    /**
     * Builds a Favorite whose id is null.
     */
    constructor(fullPath: String, filename: String, parentPath: String) :
        this(null, fullPath, filename, parentPath)
}
