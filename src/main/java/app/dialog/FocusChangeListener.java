/*
 * Sends focus changes by index to one of three targets. For 0 it hides the soft keyboard when a
 * slideshow dialog field loses focus. For 1 it animates a clear-text icon to match whether the
 * icon should show. Otherwise it records focus on an end-icon handler and, on blur, unchecks the
 * icon and resets popupDirty.
 */
package app.dialog;

import android.view.View;

import app.ActionBarHelper;

import kotlin.jvm.internal.Intrinsics;

import inputs.ClearTextHandler;
import inputs.EndIconHandler;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final Object target;
    public final int index;
    public FocusChangeListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int index = this.index;
        Object target = this.target;
        switch (index) {
            case 0:
                final SlideshowDialog dialog = (SlideshowDialog) target;
                Intrinsics.checkNotNullParameter(dialog, "this$0");
                if(!hasFocus) {
                    Intrinsics.checkNotNullExpressionValue(view, "v");
                    ActionBarHelper.hideKeyboard(dialog.activity, view);
                    return;
                }
                return;
            case 1: {
                ClearTextHandler clearDelegate = (ClearTextHandler) target;
                // Runs on both gaining and losing focus; hasFocus is not consulted, and the icon
                // state comes from shouldShowIcon alone.
                clearDelegate.animateIcon(clearDelegate.shouldShowIcon());
                return;
            }
            default: {
                EndIconHandler dropdownDelegate = (EndIconHandler) target;
                // Stored before refreshIconState runs, so the stored focus is already current when
                // the icon is refreshed.
                dropdownDelegate.editTextHasFocus = hasFocus;
                dropdownDelegate.refreshIconState();
                if (!hasFocus) {
                    dropdownDelegate.setIconChecked(false);
                    dropdownDelegate.popupDirty = false;
                    return;
                }
                return;
            }
        }
    }
}
