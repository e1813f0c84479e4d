/*
 * Marks the video fragment's playback as ended by setting isPlaybackEnded; nothing else changes.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.VideoFragment

class VideoPlaybackEndAction(private val fragment: VideoFragment) : () -> Unit {
    override fun invoke() {
        fragment.isPlaybackEnded = true
    }
}
