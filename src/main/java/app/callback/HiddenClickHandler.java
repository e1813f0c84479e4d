/*
 * Click listener for the hidden-media screen whose action is picked by type: 0 opens a media
 * filter dialog whose callback is a reset action bound to the same activity, and any other type
 * acts like the back button.
 */
package app.callback;

import android.view.View;

import com.torsalor.gallery.hdgallery.activity.HiddenActivity;
import app.dialog.FilterMediaDialog;
import models.MediaItem;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class HiddenClickHandler implements View.OnClickListener {
    public final int type;
    public final HiddenActivity activity;

    public HiddenClickHandler(HiddenActivity hiddenActivity, int type) {
        this.type = type;
        this.activity = hiddenActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        HiddenActivity hiddenActivity = this.activity;
        switch (type) {
            case 0: {
                // Throws NullPointerException before the dialog is built if the activity is null.
                Intrinsics.checkNotNullParameter(hiddenActivity, "this$0");
                new FilterMediaDialog(hiddenActivity, new HiddenResetAction(hiddenActivity));
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(hiddenActivity, "this$0");
                hiddenActivity.onBackPressed();
                break;
            }
        }
    }
}
