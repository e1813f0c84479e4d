/*
 * Packs several small PhotoFragment actions into one Runnable class. An int kind fixed at
 * construction picks the action, so a single type can be posted to show the loader, to load, to
 * clear config flags, to start the background modified check or to reload. Each branch reads the
 * fragment field, checks it for null and then touches only that fragment.
 */
package app.listener;

import android.view.View;

import android.widget.ProgressBar;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.fragment.MediaLoadedCallback;
import com.torsalor.gallery.hdgallery.fragment.ModifiedCheckTask;
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment;

import helpers.BackgroundExecutor;
import app.gallery.media.SettingsProvider;
import models.MediaItem;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs one PhotoFragment step chosen by kind: 0 shows the loader, 1 activates and loads, 2 clears
 * both config flags, 3 starts the modified check, any other kind reloads the list.
 */
public final class PhotoFragmentRunnable implements Runnable {
    /**
     * The kind never changes after construction. Values outside 0 to 3 all reach the reload
     * branch.
     */
    public final int kind;
    public final PhotoFragment fragment;

    public PhotoFragmentRunnable(int kind, PhotoFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                PhotoFragment fragment = this.fragment;
                // Throws a NullPointerException that names this$0 when the fragment is null,
                // before any fragment member is touched. The same check opens every branch.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The loader view may be missing.
                ProgressBar progressBar = (ProgressBar) fragment.findCachedView(R.id.loader);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 1: {
                PhotoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // isLoading becomes true before either kind of load starts, whichever branch
                // follows.
                fragment.isLoading = true;
                // The first run does the full load through SettingsProvider. Because mWasLoaded is
                // set after either branch, every later run only starts the scan.
                if (fragment.mWasLoaded) {
                    fragment.startMediaTask();
                } else {
                    // MediaLoadedCallback, bound to this fragment, receives what loadMedia
                    // produces.
                    SettingsProvider.loadMedia(fragment.requireActivity(), "", false, false, new MediaLoadedCallback(fragment));
                }
                fragment.mWasLoaded = true;
                return;
            }
            case 2: {
                PhotoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The config is fetched again for each setter, so each flag is cleared on whatever
                // object getConfig returns at that moment.
                SettingsProvider.getConfig(fragment.requireActivity()).setNeedsRefresh(false);
                SettingsProvider.getConfig(fragment.requireActivity()).setNeedsReload(false);
                return;
            }
            case 3: {
                PhotoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The check is handed to BackgroundExecutor rather than run inside this Runnable.
                BackgroundExecutor.execute(new ModifiedCheckTask(fragment));
                return;
            }
            default: {
                PhotoFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Example: kind 4 and kind -1 both end up here and call reloadItems.
                fragment.reloadItems();
                return;
            }
        }
    }
}
