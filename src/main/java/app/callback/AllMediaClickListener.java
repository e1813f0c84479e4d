/*
 * Routes a click on an all-media screen view by type: type 0 goes to the activity's static toolbar
 * handler, and every other type builds a filter dialog.
 */
package app.callback;

import android.view.View;

import com.torsalor.gallery.hdgallery.activity.AllMediaActivity;

import app.dialog.FilterMediaDialog;

public final class AllMediaClickListener implements View.OnClickListener {
    public final int type;
    public final AllMediaActivity activity;

    public AllMediaClickListener(AllMediaActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                AllMediaActivity.onToolbarClick(this.activity);
                return;
            default:
                AllMediaActivity allMediaActivity = this.activity;
                // The dialog and its filter callback are both given the same activity instance.
                new FilterMediaDialog(allMediaActivity, new AllMediaFilterCallback(allMediaActivity));
                return;
        }
    }
}
