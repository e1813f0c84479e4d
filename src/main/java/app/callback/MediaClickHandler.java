/*
 * Click listener for the media screen: type 0 hands the click to the activity's static
 * handleClick, and any other type opens a media filter dialog with a callback bound to the same
 * activity.
 */
package app.callback;

import android.view.View;

import com.torsalor.gallery.hdgallery.activity.MediaActivity;
import app.dialog.FilterMediaDialog;
import models.MediaItem;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class MediaClickHandler implements View.OnClickListener {
    public final int type;
    public final MediaActivity activity;

    public MediaClickHandler(MediaActivity mediaActivity, int type) {
        this.type = type;
        this.activity = mediaActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        MediaActivity mediaActivity = this.activity;
        switch (type) {
            case 0:
                // No null check is made on this path, and the activity goes to handleClick as
                // stored.
                MediaActivity.handleClick(mediaActivity);
                break;
            default:
                Intrinsics.checkNotNullParameter(mediaActivity, "this$0");
                new FilterMediaDialog(mediaActivity, new MediaDialogCallback(mediaActivity));
                break;
        }
    }
}
