/*
 * Releases any player and nulls the field, so later calls do nothing.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.VideoFragment

class VideoReleaseAction(private val fragment: VideoFragment) : () -> Unit {
    override fun invoke() {
        fragment.videoPlayer?.release()
        fragment.videoPlayer = null
    }
}
