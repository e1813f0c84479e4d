/*
 * Click listener for the videos screen: type 0 hands the click to the activity's static
 * handleClick, and any other type opens a media filter dialog whose reset action is bound to the
 * same activity.
 */
package app.callback;

import android.view.View;

import com.torsalor.gallery.hdgallery.activity.VideosActivity;
import app.dialog.FilterMediaDialog;
import models.MediaItem;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class VideosClickHandler implements View.OnClickListener {
    public final int type;
    public final VideosActivity activity;

    public VideosClickHandler(VideosActivity videosActivity, int type) {
        this.type = type;
        this.activity = videosActivity;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;
        VideosActivity videosActivity = this.activity;
        switch (type) {
            case 0:
                // Unlike the filter branch, this path makes no null check before the call.
                VideosActivity.handleClick(videosActivity);
                break;
            default:
                Intrinsics.checkNotNullParameter(videosActivity, "this$0");
                new FilterMediaDialog(videosActivity, new VideosResetAction(videosActivity));
                break;
        }
    }
}
