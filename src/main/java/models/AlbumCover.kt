/*
 * Holds a path and a tmb string, compared by value.
 */
package models

data class AlbumCover(
    val path: String,
    val tmb: String
)
