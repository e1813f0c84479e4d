/*
 * Handles clicks on a slideshow settings layout by index. Index 0 selects the whole interval
 * value, so new typing replaces it. Indexes 1 to 4 and the default each clear focus from the
 * interval field and toggle one switch: include videos, include gifs, random order, move backwards
 * or loop slideshow. Every widget is looked up again in the stored root view on each click.
 */
package app.dialog;

import android.text.Editable;
import android.view.View;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.otherdata.views.MyEditText;
import com.torsalor.gallery.hdgallery.otherdata.views.MySwitchCompat;

import kotlin.jvm.internal.Intrinsics;

public final class IntervalClickListener implements View.OnClickListener {
    /**
     * Root layout that holds the interval field and all five switches; every findViewById call
     * searches this view.
     */
    public final View view;
    public final int index;
    public IntervalClickListener(View view, int index) {
        this.index = index;
        this.view = view;
    }
    @Override
    public final void onClick(View view) {
        int index = this.index;
        View root = this.view;
        Editable editable;
        switch (index) {
            case 0:
                editable = ((MyEditText) root.findViewById(R.id.interval_value)).getText();
                // Throws if the field returns no text object, before any edit is made.
                Intrinsics.checkNotNull(editable);
                // Put the first character back in place, then select the whole value.
                if (editable.length() > 0) {
                    // Replacing the first character with itself leaves the text unchanged, so "5"
                    // stays "5"; an empty value skips both this step and the selection.
                    editable.replace(0, 1, editable.subSequence(0, 1), 0, 1);
                    ((MyEditText) root.findViewById(R.id.interval_value)).selectAll();
                }
                return;
            case 1: {
                MyEditText viewInterval = (MyEditText) root.findViewById(R.id.interval_value);
                // Focus is cleared before the toggle, so any focus-change listener on the interval
                // field runs before the switch changes.
                viewInterval.clearFocus();
                MySwitchCompat includeVideosSwitch = (MySwitchCompat) root.findViewById(R.id.include_videos);
                includeVideosSwitch.toggle();
                return;
            }
            case 2: {
                MyEditText viewInterval = (MyEditText) root.findViewById(R.id.interval_value);
                viewInterval.clearFocus();
                MySwitchCompat includeGifsSwitch = (MySwitchCompat) root.findViewById(R.id.include_gifs);
                includeGifsSwitch.toggle();
                return;
            }
            case 3: {
                MyEditText viewInterval = (MyEditText) root.findViewById(R.id.interval_value);
                viewInterval.clearFocus();
                MySwitchCompat randomOrderSwitch = (MySwitchCompat) root.findViewById(R.id.random_order);
                randomOrderSwitch.toggle();
                return;
            }
            case 4: {
                MyEditText viewInterval = (MyEditText) root.findViewById(R.id.interval_value);
                viewInterval.clearFocus();
                MySwitchCompat moveBackwardsSwitch = (MySwitchCompat) root.findViewById(R.id.move_backwards);
                moveBackwardsSwitch.toggle();
                return;
            }
            // Every index other than 0 to 4, negatives included, toggles the loop switch.
            default: {
                MyEditText viewInterval = (MyEditText) root.findViewById(R.id.interval_value);
                viewInterval.clearFocus();
                MySwitchCompat loopSlideshowSwitch = (MySwitchCompat) root.findViewById(R.id.loop_slideshow);
                loopSlideshowSwitch.toggle();
            }
        }
    }
}
