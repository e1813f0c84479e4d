package models

data class Favorite private constructor(
    val id: Int?,
    val fullPath: String,
    val filename: String,
    val parentPath: String
) {
    /**
     * This constructor always leaves id null; only the private one sets it.
     */
    constructor(fullPath: String, filename: String, parentPath: String) :
        this(null, fullPath, filename, parentPath)
}
