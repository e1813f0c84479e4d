package com.torsalor.gallery.hdgallery.fragment

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import app.gallery.media.SettingsProvider
import app.listener.VideoControlClickListener
import app.listener.FragmentTouchListener
import app.listener.VideoGestureTouchListener
import app.listener.VideoClickListener
import app.listener.VideoPlaybackEndAction
import app.listener.VideoProgressUpdater
import app.listener.VideoReleaseAction
import app.listener.VideoSettingsLoadAction
import com.alexvasilkov.gestures.views.GestureFrameLayout
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.torsalor.gallery.hdgallery.R
import config.AppConfig
import text.TimeFormatter
import helpers.BackgroundExecutor
import models.DataModel
import java.io.File

/**
 * The video page: the first frame with a play button; play opens the video player screen when the
 * settings ask for it, else the video plays in the page with skip buttons, a progress bar and the
 * times. The saved position of the video is where playing starts.
 */
class VideoFragment : ViewPagerFragment() {
    companion object {
        private const val SKIP_MS = 10_000L
    }

    @JvmField var mMedium: DataModel? = null
    @JvmField var mConfig: AppConfig? = null
    @JvmField var mPlayer: SimpleExoPlayer? = null
    @JvmField var mResumePosition = 0L
    @JvmField var mSkipLocked = false

    var videoPlayer: SimpleExoPlayer?
        get() = mPlayer
        set(value) {
            mPlayer = value
        }

    val medium: DataModel
        get() = mMedium!!

    var isActive = false
    var isSeeking = false
    var isPlaybackEnded = false
    var currentSeconds = 0
    var savedPosition = 0
    val handler = Handler(Looper.getMainLooper())
    lateinit var seekBar: SeekBar
    lateinit var currTimeView: TextView
    private lateinit var durationView: TextView
    private lateinit var rootView: View
    private val progressUpdater = VideoProgressUpdater(this)

    override var isFullscreen: Boolean = false
        set(value) {
            field = value
            if (::rootView.isInitialized) {
                rootView.findViewById<View>(R.id.video_controls).visibility = if (value) View.GONE else View.VISIBLE
            }
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pager_video_item, container, false)
        rootView = view
        mConfig = SettingsProvider.getConfig(requireContext())
        mMedium = argumentMedium()
        seekBar = view.findViewById(R.id.video_seekbar)
        currTimeView = view.findViewById(R.id.video_curr_time)
        durationView = view.findViewById(R.id.video_duration)
        val medium = mMedium ?: return view

        Glide.with(this).load(File(medium.path)).into(view.findViewById(R.id.video_preview))
        view.findViewById<ImageView>(R.id.video_play_outline).setOnClickListener(VideoControlClickListener(this, 5))
        view.findViewById<ImageView>(R.id.video_skip_back).setOnClickListener(VideoControlClickListener(this, 1))
        view.findViewById<ImageView>(R.id.video_skip_forward).setOnClickListener(VideoControlClickListener(this, 2))
        view.findViewById<ImageView>(R.id.video_toggle_play_pause).setOnClickListener(VideoControlClickListener(this, 3))
        view.findViewById<TextureView>(R.id.video_surface).setOnClickListener(VideoControlClickListener(this, 4))
        view.findViewById<RelativeLayout>(R.id.video_controls).setOnClickListener(VideoClickListener())
        val frame = view.findViewById<GestureFrameLayout>(R.id.video_surface_frame)
        val detector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                listener?.onTap()
                return true
            }
        })
        frame.setOnTouchListener(VideoGestureTouchListener(view, this, detector))
        view.findViewById<View>(R.id.video_preview).setOnTouchListener(FragmentTouchListener(1, this))

        durationView.text = TimeFormatter.formatTime(medium.videoDuration)
        seekBar.max = medium.videoDuration
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    mPlayer?.seekTo(progress * 1000L)
                    currTimeView.text = TimeFormatter.formatTime(progress)
                }
            }

            override fun onStartTrackingTouch(bar: SeekBar) {
                isSeeking = true
            }

            override fun onStopTrackingTouch(bar: SeekBar) {
                isSeeking = false
            }
        })
        BackgroundExecutor.execute(VideoSettingsLoadAction(this))
        return view
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        isActive = menuVisible
        if (!menuVisible && mPlayer?.playWhenReady == true) togglePlayback()
    }

    override fun onPause() {
        super.onPause()
        if (mPlayer?.playWhenReady == true) togglePlayback()
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        VideoReleaseAction(this).invoke()
        super.onDestroyView()
    }

    /** The saved position has been read: playing starts there. */
    fun restorePosition() {
        if (savedPosition > 0 && mConfig?.prefs?.getBoolean("remember_last_video_position", false) == true) {
            mResumePosition = savedPosition * 1000L
            currentSeconds = savedPosition
            if (::seekBar.isInitialized) seekBar.progress = savedPosition
            if (::currTimeView.isInitialized) currTimeView.text = TimeFormatter.formatTime(savedPosition)
        }
    }

    fun handleTouchEvent(event: MotionEvent) = handleSwipe(event)

    /** Creates the player on the page's video and shows its picture in the page. */
    fun initPlayer() {
        if (mPlayer != null || mMedium == null) return
        val player = SimpleExoPlayer.Builder(requireContext()).build()
        player.setVideoTextureView(rootView.findViewById(R.id.video_surface))
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(medium.path))))
        player.repeatMode = if (mConfig?.prefs?.getBoolean("loop_videos", false) == true) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_READY && player.duration > 0) {
                    seekBar.max = (player.duration / 1000).toInt()
                    durationView.text = TimeFormatter.formatTime(seekBar.max)
                } else if (state == Player.STATE_ENDED) {
                    VideoPlaybackEndAction(this@VideoFragment).invoke()
                    player.playWhenReady = false
                    showPlayButton(true)
                }
            }
        })
        player.prepare()
        if (mResumePosition > 0) player.seekTo(mResumePosition)
        mPlayer = player
    }

    /** Plays the video in the page. */
    fun startPlayback() {
        initPlayer()
        val player = mPlayer ?: return
        if (isPlaybackEnded) {
            isPlaybackEnded = false
            player.seekTo(0)
        }
        rootView.findViewById<View>(R.id.video_preview).visibility = View.GONE
        showPlayButton(false)
        player.playWhenReady = true
        handler.removeCallbacks(progressUpdater)
        handler.post(progressUpdater)
    }

    fun togglePlayback() {
        val player = mPlayer
        if (player == null || !player.playWhenReady) {
            startPlayback()
        } else {
            player.playWhenReady = false
            mResumePosition = player.currentPosition
            handler.removeCallbacks(progressUpdater)
            showPlayButton(true)
        }
    }

    /** 10 s forward or back, kept inside the clip. */
    fun skip(forward: Boolean) {
        val player = mPlayer ?: return
        val duration = player.duration.coerceAtLeast(0)
        val target = player.currentPosition + if (forward) SKIP_MS else -SKIP_MS
        player.seekTo(target.coerceIn(0, if (duration > 0) duration else Long.MAX_VALUE))
        currentSeconds = (player.currentPosition / 1000).toInt()
        seekBar.progress = currentSeconds
        currTimeView.text = TimeFormatter.formatTime(currentSeconds)
    }

    private fun showPlayButton(show: Boolean) {
        rootView.findViewById<View>(R.id.video_play_outline).visibility = if (show) View.VISIBLE else View.GONE
        rootView.findViewById<ImageView>(R.id.video_toggle_play_pause)
            .setImageResource(if (show) R.drawable.ic_play_outline else R.drawable.ic_pause)
    }
}
