/*
 * Runs one view pager activity action chosen by type: setting the title, advancing a slideshow,
 * rebuilding the pager from the activity's media items, reloading content, or loading the cached
 * media.
 */
package app.callback;

import com.torsalor.gallery.hdgallery.activity.MediaActivity;
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity;

import java.util.ArrayList;

import androidx.appcompat.app.ActionBar;

import kotlin.collections.CollectionsKt;
import models.DataModel;
import models.MediaItem;
import paths.PathUtils;

public final class ViewPagerTask implements Runnable {
    public final int type;
    public final ViewPagerActivity activity;

    public ViewPagerTask(ViewPagerActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        ViewPagerActivity activity = this.activity;
        switch (this.type) {
            case 0:
                // Shows the file name of the current item as the action bar title.
                if (activity.getMediaList().size() >= 1 && activity.currentPosition < activity.getMediaList().size()) {
                    ActionBar actionBar = activity.getSupportActionBar();
                    if (actionBar != null) {
                        // Only the file name part of the current item's path is shown; without an
                        // action bar nothing happens.
                        actionBar.setTitle(PathUtils.getFileName(((DataModel) activity.getMediaList().get(activity.currentPosition)).path));
                    }
                }
                return;
            case 1:
                // A run that comes after the slideshow stops or the activity is destroyed does
                // nothing.
                if (activity.isSlideshowActive && !activity.isDestroyed()) {
                    activity.showNextSlide();
                    return;
                }
                return;
            case 2:
                // runOnUiThread runs the title task at once if already on the UI thread and queues
                // it otherwise, ahead of the list update below.
                activity.runOnUiThread(new ViewPagerTask(activity, 0));
                // The items are copied into a new mutable list before updateMediaList receives
                // them.
                activity.updateMediaList(CollectionsKt.toMutableList(activity.mediaItems));
                activity.invalidateOptionsMenu();
                activity.refreshViewPager();
                activity.updateBottomActions();
                return;
            case 3:
                activity.reloadContent();
                return;
            default:
                // Reuses the static media cache held by MediaActivity instead of loading again.
                ArrayList<MediaItem> media = MediaActivity.cachedMedia;
                activity.onMediaLoaded(media, false);
                return;
        }
    }
}
