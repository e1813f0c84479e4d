/*
 * Routes a compound button's checked change to one of two targets chosen by type. For 0 the new
 * state is saved as the recycle-bin setting of the settings activity. For any other type it is
 * passed on to the listener that a Material Chip keeps internally. The target must match the type,
 * since each branch casts it and a mismatch throws ClassCastException.
 */
package app.callback;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.torsalor.gallery.hdgallery.activity.NewSettingActivity;
import com.google.android.material.chip.Chip;
import app.gallery.media.SettingsProvider;
import java.lang.reflect.Field;
import prefs.PreferenceHelper;
import kotlin.jvm.internal.Intrinsics;

public final class CheckChangeRelay implements CompoundButton.OnCheckedChangeListener {
    public final int type;
    public final KeyEvent.Callback target;

    public CheckChangeRelay(KeyEvent.Callback target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int type = this.type;
        KeyEvent.Callback target = this.target;
        switch (type) {
            case 0:
                NewSettingActivity newSettingActivity = (NewSettingActivity) target;
                Intrinsics.checkNotNullParameter(newSettingActivity, "this$0");
                // The state is stored unchanged under use_recycle_bin, so checked means true.
                PreferenceHelper.putBoolean(SettingsProvider.getConfig(newSettingActivity).prefs, "use_recycle_bin", isChecked);
                break;
            default:
                Chip chip = (Chip) target;
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = listenerOf(chip);
                // A null listener, whether unset or not found, drops the event silently.
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                    break;
                }
                break;
        }
    }

    /** The listener Chip keeps in a private field. */
    private static CompoundButton.OnCheckedChangeListener listenerOf(Chip chip) {
        try {
            // The field is found by name on each call, and a missing or renamed field yields null.
            Field field = Chip.class.getDeclaredField("onCheckedChangeListenerInternal");
            field.setAccessible(true);
            return (CompoundButton.OnCheckedChangeListener) field.get(chip);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
