/*
 * Routes touch events from several views to handlers on their owning objects, chosen by the kind
 * passed in the constructor. Two kinds forward the raw event to a fragment, one turns a touch
 * position into a color selection, one locks a scroll view for the length of a gesture, and the
 * last tracks tap timing. Only the color picker branch returns true and consumes the event; the
 * others return false so the view keeps handling it.
 */
package app.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment;
import com.torsalor.gallery.hdgallery.fragment.VideoFragment;
import com.torsalor.gallery.hdgallery.otherdata.views.LineColorPicker;
import com.torsalor.gallery.hdgallery.otherdata.views.MyScrollView;
import com.torsalor.gallery.hdgallery.otherdata.views.PatternTab;

import inputs.DropdownTapHandler;
import listeners.ColorPickListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs a kind with the object it acts on: 0 PhotoViewpagerFragment, 1 VideoFragment, 2
 * LineColorPicker, 3 PatternTab, any other kind DropdownTapHandler. The target is cast by kind, so a
 * mismatched pair throws ClassCastException on the first touch.
 */
public final class FragmentTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public FragmentTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0: {
                PhotoViewpagerFragment fragment = (PhotoViewpagerFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // The event reaches handleTouch only while mCurrentScale is exactly 1.0f. At any
                // other scale this branch does nothing.
                if (!(fragment.mCurrentScale != 1.0f)) {
                    Intrinsics.checkNotNullExpressionValue(motionEvent, "event");
                    fragment.handleTouch(motionEvent);
                }
                return false;
            }
            case 1: {
                VideoFragment fragment = (VideoFragment) this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(motionEvent, "event");
                fragment.handleTouchEvent(motionEvent);
                return false;
            }
            case 2: {
                LineColorPicker picker = (LineColorPicker) this.target;
                Intrinsics.checkNotNullParameter(picker, "this$0");
                // Only UP and MOVE pick a color. A zero pickerWidth or itemWidth skips the work,
                // which also keeps the division below from dividing by zero.
                if ((motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_MOVE) && picker.pickerWidth != 0) {
                    int itemWidth = picker.itemWidth;
                    if (itemWidth != 0) {
                        int x = (int) motionEvent.getX();
                        // Integer division maps the touch x to a slot: with itemWidth 50, x 175
                        // gives index 3, and x -70 gives -1.
                        int index = x / itemWidth;
                        Context context = picker.getContext();
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        boolean isRtl = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                        if (isRtl) {
                            // Mirrors the slot in right-to-left layouts: with 8 colors, index 3
                            // becomes 8 - 3 - 1 = 4.
                            index = (picker.colors.size() - index) - 1;
                        }
                        int colorsCount = picker.colorsCount;
                        // Clamps to 0..colorsCount-1, so a finger dragged past either end selects
                        // the first or last color; index -1 becomes 0.
                        int clamped = Math.max(0, Math.min(index, colorsCount - 1));
                        int selected = picker.selectedIndex;
                        // Repeated MOVE events over the same slot change nothing. The old item is
                        // updated with true and the new one with false only when the slot changes,
                        // and the listener fires once per change.
                        if (selected != clamped) {
                            picker.updateItemState(selected, true);
                            picker.selectedIndex = clamped;
                            picker.updateItemState(clamped, false);
                            ColorPickListener colorPickListener = picker.listener;
                            if (colorPickListener != null) {
                                Object color = picker.colors.get(clamped);
                                Intrinsics.checkNotNullExpressionValue(color, "colors[index]");
                                colorPickListener.onColorPicked(clamped, ((Number) color).intValue());
                            }
                        }
                    }
                }
                // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture
                // coming to this listener.
                return true;
            }
            case 3: {
                PatternTab tab = (PatternTab) this.target;
                Intrinsics.checkNotNullParameter(tab, "this$0");
                int action = motionEvent.getAction();
                // DOWN turns scrolling off on the scroll view and UP or CANCEL turns it back on,
                // so the tab keeps the gesture while the scroll view stays put. MOVE and other
                // actions leave the setting as it is, and a null scrollView is skipped.
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        MyScrollView myScrollView = tab.scrollView;
                        if (myScrollView != null) {
                            myScrollView.setScrollable(true);
                        }
                    }
                } else {
                    MyScrollView myScrollView = tab.scrollView;
                    if (myScrollView != null) {
                        myScrollView.setScrollable(false);
                    }
                }
                return false;
            }
            default: {
                DropdownTapHandler focusHandlerB = (DropdownTapHandler) this.target;
                // Throws NullPointerException on a null target before any field is read.
                focusHandlerB.getClass();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    long elapsed = System.currentTimeMillis() - focusHandlerB.lastTapTime;
                    boolean outsideWindow = true;
                    // Elapsed time counts as inside the window only from 0 to 300 ms inclusive; a
                    // negative value, as after the clock is set back, counts as outside.
                    if (elapsed >= 0L && elapsed <= 300L) {
                        outsideWindow = false;
                    }
                    // A tap more than 300 ms after the previous one is not a double tap
                    if (outsideWindow) {
                        focusHandlerB.isDoubleTap = false;
                    }
                    focusHandlerB.handleTap();
                    // Set after handleTap, so the next tap sees true unless it lands outside the
                    // window. For example, taps at 1000 and 1250 ms give elapsed 250, so the
                    // second handleTap runs with isDoubleTap still true.
                    focusHandlerB.isDoubleTap = true;
                    focusHandlerB.lastTapTime = System.currentTimeMillis();
                }
                return false;
            }
        }
    }
}
