package app.callback;

import android.content.res.ColorStateList;
import android.widget.ImageView;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.activity.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.widget.ImageViewCompat;
import player.VideoPlayerController;

/**
 * This runs posted work for VideoPlayerActivity. Actions 2 and 3 undo the accent tint that
 * VideoPlayerClickListener puts on the previous and forward buttons.
 */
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
                VideoPlayerActivity self = activity;

                boolean enableLogging = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self, "this$0");
                self.setControlsVisible(true);
                break;
            case 1:
                VideoPlayerActivity self2 = activity;
                boolean enableLogging2 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self2, "this$0");
                VideoPlayerController player = self2.player;
                if (player != null) {
                    // With no player, nothing happens.
                    player.setPlayWhenReady(true);
                }
                break;
            case 2:
                VideoPlayerActivity self3 = activity;

                boolean enableLogging3 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self3, "this$0");
                // The colour -1 is opaque white as an ARGB int.
                ImageViewCompat.setImageTintList((ImageView) self3.findCachedView(R.id.previous), ColorStateList.valueOf(-1));
                break;
            default:
                VideoPlayerActivity self4 = activity;

                boolean enableLogging4 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self4, "this$0");
                ImageViewCompat.setImageTintList((ImageView) self4.findCachedView(R.id.forward), ColorStateList.valueOf(-1));
        }
    }
}
