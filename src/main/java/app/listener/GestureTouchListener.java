/*
 * Forwards touch events to the photo fragment's handleTouch only while the shown media is not
 * zoomed in. Id 0 checks the GIF gesture frame's zoom, and any other id checks the subsampling
 * image view. Both branches return false, so the view that owns the listener still handles every
 * event itself.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.torsalor.gallery.hdgallery.viewer.SubsamplingScaleImageView;
import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment;

import kotlin.jvm.internal.Intrinsics;

public final class GestureTouchListener implements View.OnTouchListener {
    public final int classId;
    public final ViewGroup group;
    public final PhotoViewpagerFragment fragment;

    public GestureTouchListener(ViewGroup viewGroup, PhotoViewpagerFragment photoViewpagerFragment, int classId) {
        this.classId = classId;
        this.group = viewGroup;
        this.fragment = photoViewpagerFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.classId) {
            case 0: {
                ViewGroup viewGroup = this.group;
                Intrinsics.checkNotNullParameter(viewGroup, "$this_apply");
                PhotoViewpagerFragment photoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(photoFragment, "this$0");
                // The frame is looked up on every touch, and the zoom is compared exactly with
                // 1.0f, so a zoom of 1.01 or 0.99 stops forwarding.
                if (((GestureFrameLayout) viewGroup.findViewById(R.id.gif_view_frame)).getController().getState().getZoom() == 1.0f) {
                    Intrinsics.checkNotNullExpressionValue(motionEvent, "event");
                    photoFragment.handleTouch(motionEvent);
                }
                // Returning false leaves the event unconsumed, so the gesture frame still receives
                // it for panning and zooming.
                return false;
            }
            default: {
                ViewGroup viewGroup = this.group;
                Intrinsics.checkNotNullParameter(viewGroup, "$this_apply");
                PhotoViewpagerFragment photoFragment = this.fragment;
                Intrinsics.checkNotNullParameter(photoFragment, "this$0");
                // Forwarding happens only while isZoomedOut is true; when zoomed in, only the
                // image view sees the touch.
                if (((SubsamplingScaleImageView) viewGroup.findViewById(R.id.subsampling_view)).isZoomedOut()) {
                    Intrinsics.checkNotNullExpressionValue(motionEvent, "event");
                    photoFragment.handleTouch(motionEvent);
                }
                return false;
            }
        }
    }
}
