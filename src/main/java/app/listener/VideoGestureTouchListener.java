/*
 * Splits touches on the video frame between VideoFragment and a GestureDetector. The fragment's
 * own handler sees an event only while the surface frame's controller reports a zoom of exactly
 * 1.0f. The detector sees every event, and the listener never consumes the touch, so the view's
 * usual handling continues.
 */
package app.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.alexvasilkov.gestures.views.GestureFrameLayout;

import kotlin.jvm.internal.Intrinsics;
import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.fragment.VideoFragment;

public final class VideoGestureTouchListener implements View.OnTouchListener {
    /**
     * The view in which the video surface frame is searched; it need not be the view the touch
     * arrives on.
     */
    public final View frame;
    public final VideoFragment fragment;
    public final GestureDetector detector;

    public VideoGestureTouchListener(View view, VideoFragment fragment, GestureDetector detector) {
        this.frame = view;
        this.fragment = fragment;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        Intrinsics.checkNotNullParameter(this.detector, "$gestureDetector");
        View frame = this.frame;
        // The fragment gets the event only while this controller value is exactly 1.0f. The
        // detector gets every event, and returning false leaves the event unconsumed.
        if ((((GestureFrameLayout) frame.findViewById(R.id.video_surface_frame)).getController().getState().getZoom() == 1.0f)) {
            Intrinsics.checkNotNullExpressionValue(motionEvent, "event");
            this.fragment.handleTouchEvent(motionEvent);
        }
        this.detector.onTouchEvent(motionEvent);
        return false;
    }
}
