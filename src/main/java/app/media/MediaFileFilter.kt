/*
 * Accepts files for a media listing by name alone: names starting with a dot are rejected, and the
 * rest pass only if they end in one of the listed video or image extensions.
 */
package app.media

import java.io.File
import java.io.FileFilter

class MediaFileFilter : FileFilter {
    override fun accept(file: File): Boolean {
        val name = file.name
        // endsWith is case-sensitive here, so "clip.MP4" fails while "clip.mp4" passes.
        return !name.startsWith(".") && (name.endsWith(".mp4") || name.endsWith(".mkv") || (name.endsWith(
            ".webm"
        ) || (name.endsWith(".avi") || (name.endsWith(".3gp") || (name.endsWith(
            ".mov"
        ) || (name.endsWith(".m4v") || (name.endsWith(".3gpp") || (name.endsWith(
            ".jpg"
        ) || (name.endsWith(".png") || (name.endsWith(".jpeg") || (name.endsWith(
            ".bmp"
        ) || (name.endsWith(".webp") || (name.endsWith(".heic") || (name.endsWith(
            ".gif"
        ) || name.endsWith(
            ".heif"
        )))))))))))))))
    }
}
