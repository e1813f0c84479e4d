/*
 * Runnable for the hidden-media screen that does one refresh step per type. Type 0 clears the
 * pending refresh and reload flags in the settings, 1 queues a LoadTask for the activity on the
 * background executor, 2 calls the activity's reloadMedia, and any other type turns on the
 * swipe-refresh spinner.
 */
package app.callback;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import helpers.BackgroundExecutor;
import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.activity.HiddenActivity;
import app.gallery.media.SettingsProvider;
import models.MediaItem;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HiddenDelayedTask implements Runnable {
    public final int type;
    public final HiddenActivity activity;

    public HiddenDelayedTask(HiddenActivity hiddenActivity, int type) {
        this.type = type;
        this.activity = hiddenActivity;
    }

    @Override
    public final void run() {
        int type = this.type;
        HiddenActivity hiddenActivity = this.activity;
        switch (type) {
            case 0: {
                Intrinsics.checkNotNullParameter(hiddenActivity, "this$0");
                // Both flags are cleared together, refresh first, and this task never sets them.
                SettingsProvider.getConfig(hiddenActivity).setRefreshPending(false);
                SettingsProvider.getConfig(hiddenActivity).setReloadPending(false);
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(hiddenActivity, "this$0");
                // The load is queued rather than run here, so run returns before it finishes.
                BackgroundExecutor.execute(new HiddenActivity.LoadTask(hiddenActivity));
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(hiddenActivity, "this$0");
                hiddenActivity.reloadMedia();
                return;
            }
            default:
                // The spinner's view is fetched from the activity's view cache and cast to
                // SwipeRefreshLayout.
                Intrinsics.checkNotNullParameter(hiddenActivity, "this$0");
                ((SwipeRefreshLayout) hiddenActivity.findCachedView(R.id.media_refresh_layout)).setRefreshing(true);
                return;
        }
    }
}
