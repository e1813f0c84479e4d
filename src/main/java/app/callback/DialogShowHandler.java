/*
 * Dialog show listener that reads one static value, chosen by type, when the dialog appears and
 * then returns without further action: 0 reads the splash activity's static SharedPreferences
 * field, and any other type reads the exit sheet's default value.
 */
package app.callback;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.torsalor.gallery.hdgallery.activity.SplashActivity;
import com.torsalor.gallery.hdgallery.dialogs.ExitBottomSheetFragment;

public final class DialogShowHandler implements DialogInterface.OnShowListener {
    public final int type;

    public DialogShowHandler(int type) {
        this.type = type;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                SharedPreferences sharedPreferences = SplashActivity.adsPrefs;
                break;
            default:
                int defaultValue = ExitBottomSheetFragment.defaultValue;
                break;
        }
    }
}
