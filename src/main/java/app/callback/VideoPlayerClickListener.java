package app.callback;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.activity.VideoPlayerActivity;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.widget.ImageViewCompat;
import utils.ToastUtils;
import player.VideoPlayerController;

public final class VideoPlayerClickListener implements View.OnClickListener {
    public final int action;
    public final VideoPlayerActivity activity;

    public VideoPlayerClickListener(VideoPlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        long goTo = 0L;
        switch (action) {
            case 0:
                VideoPlayerActivity self = activity;

                boolean enableLogging = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self, "this$0");
                // A value of 1 is Configuration.ORIENTATION_PORTRAIT. Portrait requests landscape
                // (0); anything else requests portrait (1).
                if (self.getResources().getConfiguration().orientation == 1) {
                    self.setRequestedOrientation(0);
                } else {
                    self.setRequestedOrientation(1);
                }
                break;
            case 1:
                VideoPlayerActivity self2 = activity;
                boolean enableLogging2 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self2, "this$0");
                // While locked, the controls are forced visible but the shadow, the rotate button
                // and the time row are hidden. Unlocking hides the controls and restores those
                // three views.
                self2.isLocked = !self2.isLocked;
                ((ImageView) self2.findCachedView(R.id.exo_lock_controller)).setImageResource(self2.isLocked ? R.drawable.lock : R.drawable.unlock);
                if (self2.isLocked) {
                    self2.setControlsVisible(true);
                    ((ImageView) self2.findCachedView(R.id.top_shadow)).setVisibility(View.GONE);
                    ((ImageView) self2.findCachedView(R.id.exo_rotate_controller)).setVisibility(View.GONE);
                    ((RelativeLayout) self2.findCachedView(R.id.video_time_holder)).setVisibility(View.GONE);
                } else {
                    self2.setControlsVisible(false);
                    ((ImageView) self2.findCachedView(R.id.top_shadow)).setVisibility(View.VISIBLE);
                    ((ImageView) self2.findCachedView(R.id.exo_rotate_controller)).setVisibility(View.VISIBLE);
                    ((RelativeLayout) self2.findCachedView(R.id.video_time_holder)).setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                VideoPlayerActivity self4 = activity;
                boolean enableLogging4 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self4, "this$0");
                self4.setOrientationLock(false);
                break;
            case 3:
                VideoPlayerActivity self5 = activity;
                boolean enableLogging5 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self5, "this$0");
                self5.setOrientationLock(true);
                break;
            case 4:
                VideoPlayerActivity self6 = activity;
                boolean enableLogging6 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self6, "this$0");
                self6.togglePlayback();
                break;
            // Actions 4 and 5 both toggle playback.
            case 5:
                VideoPlayerActivity self7 = activity;
                boolean enableLogging7 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self7, "this$0");
                self7.togglePlayback();
                break;
            case 6:
                VideoPlayerActivity self8 = activity;
                boolean enableLogging8 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self8, "this$0");
                self8.setControlsVisible(!self8.controlsVisible);
                break;
            case 7:
                VideoPlayerActivity self9 = activity;
                boolean enableLogging9 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self9, "this$0");
                Intent intent = new Intent();
                intent.putExtra("go_to_next_item", true);
                // A value of -1 is RESULT_OK. The caller reads the extra to move to the next or
                // previous item.
                self9.setResult(-1, intent);
                self9.finish();
                break;
            case 8:
                VideoPlayerActivity self11 = activity;
                boolean enableLogging11 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self11, "this$0");
                Intent intent11 = new Intent();
                intent11.putExtra("go_to_prev_item", true);
                self11.setResult(-1, intent11);
                self11.finish();
                break;
            case 9:
                VideoPlayerActivity self12 = activity;
                boolean enableLogging12 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self12, "this$0");
                // The button is tinted with the accent colour now. Action 3 of
                // VideoPlayerDelayedAction resets it to white 100 ms later.
                ImageViewCompat.setImageTintList((ImageView) self12.findCachedView(R.id.forward), ColorStateList.valueOf(ToastUtils.getSettings(self12).getAccentColor()));
                VideoPlayerController localPlayer12 = self12.player;
                if (localPlayer12 != null) {
                    long currentPosition = localPlayer12.getCurrentPosition();
                    // Skip forward by 10,000 ms, clamped to the duration. For example, at 55,000
                    // in a 60,000 clip the seek goes to 60,000.
                    long forward = 10000;
                    VideoPlayerController durationPlayer = self12.player;
                    Intrinsics.checkNotNull(durationPlayer);
                    if (currentPosition + forward <= durationPlayer.getDuration()) {
                        VideoPlayerController positionPlayer = self12.player;
                        Intrinsics.checkNotNull(positionPlayer);
                        goTo = positionPlayer.getCurrentPosition() + forward;
                    } else {
                        VideoPlayerController endPlayer = self12.player;
                        Intrinsics.checkNotNull(endPlayer);
                        goTo = endPlayer.getDuration();
                    }
                }

                // A player is required here: checkNotNull throws if it is null.
                VideoPlayerController seekPlayer = self12.player;
                Intrinsics.checkNotNull(seekPlayer);
                // The position is cast to int, so it holds only up to 2,147,483,647 ms, about 24.8
                // days.
                seekPlayer.seekTo(seekPlayer.getCurrentWindowIndex(), (int) goTo);
                new Handler(Looper.getMainLooper()).postDelayed(new VideoPlayerDelayedAction(self12, 3), 100L);
                break;
            default:
                VideoPlayerActivity self112 = activity;
                boolean enableLogging112 = VideoPlayerActivity.enableLogging;
                Intrinsics.checkNotNullParameter(self112, "this$0");
                ImageViewCompat.setImageTintList((ImageView) self112.findCachedView(R.id.previous), ColorStateList.valueOf(ToastUtils.getSettings(self112).getAccentColor()));
                VideoPlayerController localPlayer = self112.player;
                if (localPlayer != null) {
                    long currentPosition = localPlayer.getCurrentPosition();
                    long rewind = 10000;
                    // Skip back by 10,000 ms. For example, 25,000 becomes 15,000, while anything
                    // under 10,000 leaves goTo at 0 and seeks to the start.
                    if (currentPosition >= rewind) {
                        VideoPlayerController rewindPlayer = self112.player;
                        Intrinsics.checkNotNull(rewindPlayer);
                        goTo = rewindPlayer.getCurrentPosition() - rewind;
                    }
                }

                // Unlike forward, a null player simply skips the seek.
                VideoPlayerController seekPlayer2 = self112.player;
                if (seekPlayer2 != null) {
                    seekPlayer2.seekTo(seekPlayer2.getCurrentWindowIndex(), (int) goTo);
                }

                // Action 2 of VideoPlayerDelayedAction restores the white tint on the previous
                // button after 100 ms.
                new Handler(Looper.getMainLooper()).postDelayed(new VideoPlayerDelayedAction(self112, 2), 100L);
        }
    }
}
