/*
 * Once a second, syncs the seek bar and time label with playback.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.VideoFragment
import text.TimeFormatter

class VideoProgressUpdater(private val fragment: VideoFragment) : Runnable {
    override fun run() {
        val videoPlayer = fragment.videoPlayer
        if (videoPlayer != null && !fragment.isSeeking && fragment.isActive) {
            // Milliseconds become whole seconds: 65400 ms gives 65.
            fragment.currentSeconds = (videoPlayer.currentPosition / 1000).toInt()
            fragment.seekBar.progress = fragment.currentSeconds
            fragment.currTimeView.text = TimeFormatter.formatTime(fragment.currentSeconds)
        }
        // The runnable reposts itself even when the update was skipped, so the loop continues.
        fragment.handler.postDelayed(this, 1000L)
    }
}
