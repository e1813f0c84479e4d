/*
 * Dispatches clicks on the video player screen, with action choosing the behavior. The actions
 * rotate the screen, toggle the control lock, turn the orientation lock on or off, toggle
 * playback, toggle the controls, or finish with a next or previous result. Two actions seek
 * forward or back by 10000. Each seek tints its button with the accent color and posts a
 * VideoPlayerDelayedAction. That action resets the tint to white 100 ms later: action 3 for
 * forward and action 2 for back.
 */
package app.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
        // goTo stays 0 when the rewind branch finds less than 10000 played, so that seek goes to
        // the start.
        long goTo = 0L;
        switch (action) {
            case 0:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Portrait requests landscape; anything else requests portrait.
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case 1:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Each click flips the lock, and the icon shows the new state.
                activity.isLocked = !activity.isLocked;
                ((ImageView) activity.findCachedView(R.id.exo_lock_controller)).setImageResource(activity.isLocked ? R.drawable.lock : R.drawable.unlock);
                // Locking calls setControlsVisible(true) and hides the top shadow, rotate button
                // and time row. Unlocking calls setControlsVisible(false) and shows all three
                // again.
                if (activity.isLocked) {
                    activity.setControlsVisible(true);
                    ((ImageView) activity.findCachedView(R.id.top_shadow)).setVisibility(View.GONE);
                    ((ImageView) activity.findCachedView(R.id.exo_rotate_controller)).setVisibility(View.GONE);
                    ((RelativeLayout) activity.findCachedView(R.id.video_time_holder)).setVisibility(View.GONE);
                } else {
                    activity.setControlsVisible(false);
                    ((ImageView) activity.findCachedView(R.id.top_shadow)).setVisibility(View.VISIBLE);
                    ((ImageView) activity.findCachedView(R.id.exo_rotate_controller)).setVisibility(View.VISIBLE);
                    ((RelativeLayout) activity.findCachedView(R.id.video_time_holder)).setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Action 2 turns the orientation lock off and action 3 turns it on. Both delegate
                // to the activity.
                activity.setOrientationLock(false);
                break;
            case 3:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.setOrientationLock(true);
                break;
            case 4:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Actions 4 and 5 behave the same.
                activity.togglePlayback();
                break;
            case 5:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                activity.togglePlayback();
                break;
            case 6:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Flips the activity's current controlsVisible value.
                activity.setControlsVisible(!activity.controlsVisible);
                break;
            case 7:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent nextIntent = new Intent();
                nextIntent.putExtra("go_to_next_item", true);
                // The caller reads the extra to move to the next or previous item.
                activity.setResult(Activity.RESULT_OK, nextIntent);
                activity.finish();
                break;
            case 8:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent previousIntent = new Intent();
                // Mirrors the next-item case with the previous-item extra.
                previousIntent.putExtra("go_to_prev_item", true);
                activity.setResult(Activity.RESULT_OK, previousIntent);
                activity.finish();
                break;
            case 9:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ImageViewCompat.setImageTintList((ImageView) activity.findCachedView(R.id.forward), ColorStateList.valueOf(ToastUtils.getSettings(activity).getAccentColor()));
                VideoPlayerController forwardPlayer = activity.player;
                if (forwardPlayer != null) {
                    long currentPosition = forwardPlayer.getCurrentPosition();
                    long forward = 10000;
                    VideoPlayerController durationPlayer = activity.player;
                    Intrinsics.checkNotNull(durationPlayer);
                    // Clamps the jump at the duration. Example: position 55000 and duration 60000
                    // give 65000, which is past the end, so goTo becomes 60000. Position 20000
                    // gives goTo 30000.
                    if (currentPosition + forward <= durationPlayer.getDuration()) {
                        VideoPlayerController positionPlayer = activity.player;
                        Intrinsics.checkNotNull(positionPlayer);
                        goTo = positionPlayer.getCurrentPosition() + forward;
                    } else {
                        VideoPlayerController endPlayer = activity.player;
                        Intrinsics.checkNotNull(endPlayer);
                        goTo = endPlayer.getDuration();
                    }
                }

                VideoPlayerController seekPlayer = activity.player;
                // Unlike rewind, forward does not skip a null player here, and checkNotNull
                // throws.
                Intrinsics.checkNotNull(seekPlayer);
                // Seeks within the current window to goTo.
                seekPlayer.seekTo(seekPlayer.getCurrentWindowIndex(), (int) goTo);
                // The accent tint lasts about 100 ms before action 3 restores white on the forward
                // icon.
                new Handler(Looper.getMainLooper()).postDelayed(new VideoPlayerDelayedAction(activity, 3), 100L);
                break;
            default:
                Intrinsics.checkNotNullParameter(activity, "this$0");
                ImageViewCompat.setImageTintList((ImageView) activity.findCachedView(R.id.previous), ColorStateList.valueOf(ToastUtils.getSettings(activity).getAccentColor()));
                VideoPlayerController backPlayer = activity.player;
                if (backPlayer != null) {
                    long currentPosition = backPlayer.getCurrentPosition();
                    long rewind = 10000;
                    // Rewinds only when at least 10000 has played. Example: 25000 gives 15000,
                    // while 7000 leaves goTo at 0 and seeks to the start.
                    if (currentPosition >= rewind) {
                        VideoPlayerController rewindPlayer = activity.player;
                        Intrinsics.checkNotNull(rewindPlayer);
                        goTo = rewindPlayer.getCurrentPosition() - rewind;
                    }
                }

                VideoPlayerController backSeekPlayer = activity.player;
                // With no player the seek is skipped, but the tint reset is still posted.
                if (backSeekPlayer != null) {
                    backSeekPlayer.seekTo(backSeekPlayer.getCurrentWindowIndex(), (int) goTo);
                }

                new Handler(Looper.getMainLooper()).postDelayed(new VideoPlayerDelayedAction(activity, 2), 100L);
        }
    }
}
