/*
 * A Runnable posted to the main looper to finish a player screen step later. Action 0 shows the
 * controls, and action 1 starts playback when a player exists. Action 2 resets the rewind icon
 * tint to white, and any other value resets the forward icon tint.
 */
package app.callback;

import android.graphics.Color;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.activity.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.widget.ImageViewCompat;
import player.VideoPlayerController;

public final class VideoPlayerDelayedAction implements Runnable {
    public final int action;
    public final VideoPlayerActivity activity;

    public VideoPlayerDelayedAction(VideoPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.setControlsVisible(true);
                break;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                VideoPlayerController player = activity.player;
                // A null player is skipped, so running this before the player exists does nothing.
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                break;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Undoes the accent tint that the rewind click set about 100 ms earlier.
                ImageViewCompat.setImageTintList((ImageView) activity.findCachedView(R.id.previous), ColorStateList.valueOf(Color.WHITE));
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Undoes the accent tint that the forward click set.
                ImageViewCompat.setImageTintList((ImageView) activity.findCachedView(R.id.forward), ColorStateList.valueOf(Color.WHITE));
        }
    }
}
