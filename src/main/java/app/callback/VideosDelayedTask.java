/*
 * Runnable for the videos screen that does one refresh step per type. Type 0 clears the pending
 * refresh and reload flags in the settings, 1 queues a LoadTask for the activity on the background
 * executor, 2 calls the activity's reloadMedia, and any other type turns on the swipe-refresh
 * spinner.
 */
package app.callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import helpers.BackgroundExecutor;
import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.activity.VideosActivity;
import app.gallery.media.SettingsProvider;
import models.MediaItem;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class VideosDelayedTask implements Runnable {
    public final int type;
    public final VideosActivity activity;

    public VideosDelayedTask(VideosActivity videosActivity, int type) {
        this.type = type;
        this.activity = videosActivity;
    }

    @Override
    public final void run() {
        int type = this.type;
        VideosActivity videosActivity = this.activity;
        switch (type) {
            case 0: {
                Intrinsics.checkNotNullParameter(videosActivity, "this$0");
                // Both flags are cleared together, refresh first, and this task never sets them.
                SettingsProvider.getConfig(videosActivity).setRefreshPending(false);
                SettingsProvider.getConfig(videosActivity).setReloadPending(false);
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(videosActivity, "this$0");
                // The load is queued rather than run here, so run returns before it finishes.
                BackgroundExecutor.execute(new VideosActivity.LoadTask(videosActivity));
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(videosActivity, "this$0");
                videosActivity.reloadMedia();
                return;
            }
            default:
                // The spinner's view is fetched from the activity's view cache and cast to
                // SwipeRefreshLayout.
                Intrinsics.checkNotNullParameter(videosActivity, "this$0");
                ((SwipeRefreshLayout) videosActivity.findCachedView(R.id.media_refresh_layout)).setRefreshing(true);
                return;
        }
    }
}
