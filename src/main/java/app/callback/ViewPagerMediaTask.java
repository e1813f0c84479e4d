/*
 * Hands a loaded media list to the view pager activity, either at once or after a short delay on
 * the main thread, with the type choosing which.
 */
package app.callback;

import android.os.Handler;
import android.os.Looper;

import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity;

import java.util.ArrayList;

public final class ViewPagerMediaTask implements Runnable {
    public final int type;
    public final ArrayList media;
    public final ViewPagerActivity activity;

    public ViewPagerMediaTask(ViewPagerActivity activity, ArrayList media, int type) {
        this.type = type;
        this.activity = activity;
        this.media = media;
    }

    @Override
    public final void run() {
        ViewPagerActivity activity = this.activity;
        ArrayList media = this.media;
        switch (this.type) {
            case 0:
                // Only type 0 passes true; types 1, 3 and every value above 4 pass false.
                activity.onMediaLoaded(media, true);
                return;
            case 1:
                activity.onMediaLoaded(media, false);
                return;
            case 2:
                // Type 2 posts a type 3 copy to the main looper, so the list arrives with false
                // 150 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new ViewPagerMediaTask(activity, media, 3), 150L);
                return;
            case 3:
                activity.onMediaLoaded(media, false);
                return;
            case 4:
                // Type 4 does the same after 100 ms as type 5, which falls to the default branch.
                new Handler(Looper.getMainLooper()).postDelayed(new ViewPagerMediaTask(activity, media, 5), 100L);
                return;
            default:
                activity.onMediaLoaded(media, false);
                return;
        }
    }
}
