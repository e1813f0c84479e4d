/*
 * When a finger lifts or a gesture is cancelled, finds the adapter view whose middle lies nearest
 * the middle of the given width. It then posts a Task with id 21 and that position to the main
 * thread 100 ms later. Only views held in the adapter's viewCache are considered. All other
 * actions are ignored, and the listener always returns false so the touched view keeps handling
 * the event.
 */
package app.listener;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment;

import java.util.Map;

import app.gallery.ui.PortraitPhotoAdapter;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import tasks.Task;

public final class SnapTouchListener implements View.OnTouchListener {
    public final PortraitPhotoAdapter adapter;
    public final int viewWidth;
    public final int width;

    public SnapTouchListener(int width, int viewWidth, PortraitPhotoAdapter adapter) {
        this.width = width;
        this.adapter = adapter;
        this.viewWidth = viewWidth;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        PortraitPhotoAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "$adapter");
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // The IntRef carries the winning position into the Task; it stays -1 when viewCache is
            // empty.
            IntRef closestPosition = new IntRef();
            closestPosition.element = -1;
            int center = this.width / 2;
            int closestDistance = Integer.MAX_VALUE;
            // Picks the cached item whose middle is closest to the center.
            for (Map.Entry<Integer, View> entry : adapter.viewCache.entrySet()) {
                int position = entry.getKey().intValue();
                int x = (int) entry.getValue().getX();
                // With width 1080 the center is 540; for viewWidth 300 and x 400 the distance is
                // |150 + 400 - 540| = 10.
                int distance = Math.abs(this.viewWidth / 2 + x - center);
                // Strict less-than means that on a tie the first entry met in the map's iteration
                // order wins.
                if (distance < closestDistance) {
                    closestPosition.element = position;
                    closestDistance = distance;
                }
            }
            // A new Handler bound to the main looper is made on every lift, so the Task always
            // runs on the UI thread after 100 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new Task(adapter, 21, closestPosition), 100L);
        }
        return false;
    }
}
