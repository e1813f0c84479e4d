package models

data class DateTaken private constructor(
    val id: Int?,
    val fullPath: String,
    val filename: String,
    val parentPath: String,
    val taken: Long,
    val lastFixed: Int
) {
    /**
     * This constructor always leaves id null; only the private one sets it.
     */
    constructor(fullPath: String, filename: String, parentPath: String, taken: Long, lastFixed: Int) :
        this(null, fullPath, filename, parentPath, taken, lastFixed)
}
