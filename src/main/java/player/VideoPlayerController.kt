package player

import android.content.Context
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * The video player screen's ExoPlayer: a [SimpleExoPlayer] with the default renderers, built from
 * `SimpleExoPlayer.Builder(context)`.
 */
class VideoPlayerController(context: Context) : SimpleExoPlayer(SimpleExoPlayer.Builder(context))
