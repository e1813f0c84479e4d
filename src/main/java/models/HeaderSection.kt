/*
 * A MediaItem carrying only a title, compared by value.
 */
package models

data class HeaderSection(
    val title: String
): MediaItem()
