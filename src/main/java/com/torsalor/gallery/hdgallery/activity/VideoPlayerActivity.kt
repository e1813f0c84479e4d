/*
 * Plays one video from the intent's data and keeps the on-screen controls in step with the player.
 * onCreate derives a file path from the uri, wires every control to the shared click listener and
 * to the seek bar, frees the orientation and builds the player in initPlayer. A main-thread
 * handler refreshes the time row every half second, and player events switch the play and pause
 * buttons. The file path keys the remembered position, which onPause saves and initPlayer
 * restores; onDestroy stops the handler and releases the player.
 */
package com.torsalor.gallery.hdgallery.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import app.callback.SystemUiVisibilityListener
import app.callback.VideoPlayerClickListener
import app.callback.VideoPlayerDelayedAction
import app.gallery.BaseActivity
import app.gallery.media.SettingsProvider
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.torsalor.gallery.hdgallery.R
import text.TimeFormatter
import player.VideoPlayerController
import java.io.File

/**
 * The video player screen: plays the video of the intent's data with ExoPlayer, with play/pause,
 * ±10 s, next/previous item (answered to the viewer), rotate, lock and orientation lock. It starts
 * where the video was left when "remember last video position" is on, and loops or autoplays as the
 * settings say.
 */
class VideoPlayerActivity : BaseActivity() {
    companion object {
        /**
         * The remembered position is stored under this prefix plus the file path, in whole
         * seconds; "/sdcard/a.mp4" gives the key "last_video_position_/sdcard/a.mp4".
         */
        const val LAST_POSITION_PREFIX = "last_video_position_"
    }

    /**
     * Null before initPlayer and after onDestroy; every method that uses it returns early when it
     * is missing.
     */
    @JvmField var player: VideoPlayerController? = null
    /**
     * While locked, setControlsVisible keeps the button row hidden.
     */
    @JvmField var isLocked = false
    @JvmField var controlsVisible = true

    /** The file played ("" when the data is not a file the app can name). */
    var videoPath = ""
        private set

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself every 500 ms on the main looper once initPlayer starts it; only the removal
     * of all callbacks in onDestroy stops it.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            updateTimeRow()
            handler.postDelayed(this, 500L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        val uri = intent.data
        // A screen without data closes at once. Nothing below runs, so player stays null.
        if (uri == null) {
            finish()
            return
        }
        videoPath = pathOf(uri)
        findCachedView(R.id.exo_rotate_controller).setOnClickListener(VideoPlayerClickListener(this, 0))
        findCachedView(R.id.exo_lock_controller).setOnClickListener(VideoPlayerClickListener(this, 1))
        findCachedView(R.id.exo_orientation_unlock).setOnClickListener(VideoPlayerClickListener(this, 2))
        findCachedView(R.id.exo_orientation_lock).setOnClickListener(VideoPlayerClickListener(this, 3))
        findCachedView(R.id.exo_play).setOnClickListener(VideoPlayerClickListener(this, 4))
        findCachedView(R.id.exo_pause).setOnClickListener(VideoPlayerClickListener(this, 5))
        findCachedView(R.id.video_player_surface).setOnClickListener(VideoPlayerClickListener(this, 6))
        findCachedView(R.id.exo_next_item).setOnClickListener(VideoPlayerClickListener(this, 7))
        findCachedView(R.id.exo_prev_item).setOnClickListener(VideoPlayerClickListener(this, 8))
        findCachedView(R.id.forward).setOnClickListener(VideoPlayerClickListener(this, 9))
        findCachedView(R.id.previous).setOnClickListener(VideoPlayerClickListener(this, 10))
        window.decorView.setOnSystemUiVisibilityChangeListener(SystemUiVisibilityListener(this, 0))
        (findCachedView(R.id.exo_progress) as SeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                // The bar counts seconds, because updateTimeRow sets its max to the duration in
                // seconds, so a drag to 75 seeks to 75000 ms. The updates from updateTimeRow are
                // not from the user and seek nothing.
                if (fromUser) player?.let { it.seekTo(it.currentWindowIndex, progress * 1000L) }
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        // The screen starts unlocked, so the device may turn it and the lock button is shown.
        setOrientationLock(false)
        initPlayer(uri)
    }

    private fun initPlayer(uri: Uri) {
        val prefs = SettingsProvider.getConfig(this).prefs
        val player = VideoPlayerController(this)
        this.player = player
        player.setVideoTextureView(findCachedView(R.id.video_player_surface) as TextureView)
        player.setMediaItem(MediaItem.fromUri(uri))
        player.repeatMode = if (prefs.getBoolean("loop_videos", false)) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                updateTimeRow()
                // At the end the play button comes back, so a tap can start playback again.
                if (state == Player.STATE_ENDED) showPlayButton(true)
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) = showPlayButton(!isPlaying)
        })
        // The player is prepared before the remembered seek, and autoplay is posted so that it
        // runs after onCreate returns.
        player.prepare()
        if (prefs.getBoolean("remember_last_video_position", false) && videoPath.isNotEmpty()) {
            val seconds = prefs.getInt(LAST_POSITION_PREFIX + videoPath, 0)
            // Only a stored value above 0 seeks: 95 resumes at 95000 ms, and a file without a path
            // never resumes.
            if (seconds > 0) player.seekTo(player.currentWindowIndex, seconds * 1000L)
        }
        if (prefs.getBoolean("autoplay_videos", false)) {
            handler.post(VideoPlayerDelayedAction(this, 1))
        }
        // Starts the half-second refresh; the direct call fills the row at once.
        handler.post(progressUpdater)
        updateTimeRow()
    }

    override fun onPause() {
        super.onPause()
        // The position is saved on every pause, and playback stops while the screen is hidden.
        saveLastPosition()
        player?.playWhenReady = false
    }

    override fun onDestroy() {
        // Removes every post, including the refresh and any pending autoplay, before releasing;
        // clearing player makes later calls return early.
        handler.removeCallbacksAndMessages(null)
        player?.release()
        player = null
        super.onDestroy()
    }

    /** Keeps where the video is, for the next time it is opened. */
    fun saveLastPosition() {
        val player = player ?: return
        if (videoPath.isEmpty()) return
        val prefs = SettingsProvider.getConfig(this).prefs
        if (prefs.getBoolean("remember_last_video_position", false)) {
            // Milliseconds are cut down to whole seconds, so 95800 ms is stored as 95.
            prefs.edit().putInt(LAST_POSITION_PREFIX + videoPath, (player.currentPosition / 1000).toInt()).apply()
        }
    }

    fun findCachedView(id: Int): View = findViewById(id)

    fun togglePlayback() {
        val player = player ?: return
        // Playing and not ended means pause. Otherwise it plays, first going back to 0 if the
        // video has ended, so a finished video whose playWhenReady is still true restarts instead
        // of staying ended.
        if (player.playWhenReady && player.playbackState != Player.STATE_ENDED) {
            player.playWhenReady = false
            showPlayButton(true)
        } else {
            if (player.playbackState == Player.STATE_ENDED) player.seekTo(player.currentWindowIndex, 0)
            player.playWhenReady = true
            showPlayButton(false)
        }
    }

    /** Shows or hides the controls; while locked only the lock button is offered. */
    fun setControlsVisible(visible: Boolean) {
        controlsVisible = visible
        findCachedView(R.id.exo_controls_holder).visibility = if (visible) View.VISIBLE else View.GONE
        // The button row needs both visible and unlocked, while the holder follows visible alone.
        findCachedView(R.id.exo_buttons_row).visibility = if (visible && !isLocked) View.VISIBLE else View.GONE
    }

    /** Locks the screen in the orientation it has now, or lets it turn with the device again. */
    fun setOrientationLock(locked: Boolean) {
        // Locking keeps the current kind of orientation but still lets the sensor flip the screen
        // by 180 degrees; unlocking hands the choice back to the system.
        requestedOrientation = if (!locked) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        // Only one of the two buttons is shown: unlock while locked, and lock otherwise.
        findCachedView(R.id.exo_orientation_lock).visibility = if (locked) View.GONE else View.VISIBLE
        findCachedView(R.id.exo_orientation_unlock).visibility = if (locked) View.VISIBLE else View.GONE
    }

    private fun showPlayButton(show: Boolean) {
        findCachedView(R.id.exo_play).visibility = if (show) View.VISIBLE else View.GONE
        findCachedView(R.id.exo_pause).visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun updateTimeRow() {
        val player = player ?: return
        // A negative duration counts as 0. Example: a duration of 125400 ms and a position of
        // 61999 ms give a bar with max 125 set at 61.
        val duration = (player.duration.coerceAtLeast(0) / 1000).toInt()
        val position = (player.currentPosition / 1000).toInt()
        (findCachedView(R.id.exo_position) as TextView).text = TimeFormatter.formatTime(position)
        (findCachedView(R.id.exo_duration) as TextView).text = TimeFormatter.formatTime(duration)
        (findCachedView(R.id.exo_progress) as SeekBar).apply {
            max = duration
            progress = position
        }
    }

    /** The file path behind [uri]: a file uri, the app's own file provider, or the media store. */
    private fun pathOf(uri: Uri): String {
        if (uri.scheme == "file") return uri.path ?: ""
        if (uri.authority == "$packageName.provider") {
            val segments = uri.pathSegments
            if (segments.size >= 2) {
                val rest = segments.drop(1).joinToString("/")
                val base = when (segments[0]) {
                    "external" -> Environment.getExternalStorageDirectory().absolutePath
                    "files" -> filesDir.absolutePath
                    else -> ""
                }
                return File(if (base.isEmpty()) "/$rest" else "$base/$rest").absolutePath
            }
        }
        return try {
            // Any other uri asks the content resolver for the DATA column; no cursor, no row, a
            // null value or an exception each give "".
            contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) ?: "" else ""
            } ?: ""
        } catch (e: Exception) {
            ""
        }
    }
}
