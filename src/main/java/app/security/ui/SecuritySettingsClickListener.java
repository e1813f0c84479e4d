package app.security.ui;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import storage.AppSettings;
import paths.PathUtils;
import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.security.SecurityActivity;
import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener for the rows of {@link SecurityActivity}. Mode 1 toggles
 * the password, 2 the lock on start, 3 the fingerprint unlock; the rest go back.
 */
public final class SecuritySettingsClickListener implements View.OnClickListener {
  /**
   * Mode 0 and any value other than 1 to 3 both just go back.
   */
  public final int mode;
  public final SecurityActivity activity;

  public SecuritySettingsClickListener(SecurityActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    switch (mode) {
      case 0 -> {
        SecurityActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.onBackPressed();
      }
      case 1 -> {
        SecurityActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        SwitchCompat switchCompat = activity.passwordSwitch;
        Intrinsics.checkNotNull(switchCompat);
        CompoundButton compoundButton = activity.passwordSwitch;
        Intrinsics.checkNotNull(compoundButton);
        // The row click flips the switch, then reads the new state back. What gets persisted
        // follows that read, not the state before the click.
        switchCompat.setChecked(!compoundButton.isChecked());
        CompoundButton compoundButton2 = activity.passwordSwitch;
        Intrinsics.checkNotNull(compoundButton2);
        if (compoundButton2.isChecked()) {
          SecurityPrefs securityPrefs = activity.authHelper;
          Intrinsics.checkNotNull(securityPrefs);
          securityPrefs.setPasswordEnabled(true);
        } else {
          SecurityPrefs securityPrefs2 = activity.authHelper;
          Intrinsics.checkNotNull(securityPrefs2);
          securityPrefs2.setPasswordEnabled(false);
          // Turning the password off also drops "password_hash" and forces the delete lock off, so
          // the delete lock is never left on without a password.
          AppSettings.settings.remove("password_hash");
          SwitchCompat switchCompat2 = activity.deleteSwitch;
          Intrinsics.checkNotNull(switchCompat2);
          switchCompat2.setChecked(false);
          CompoundButton compoundButton3 = activity.deleteSwitch;
          Intrinsics.checkNotNull(compoundButton3);
          PathUtils.setDeleteEnabled(compoundButton3.isChecked());
        }
        CompoundButton compoundButton4 = activity.passwordSwitch;
        Intrinsics.checkNotNull(compoundButton4);
        boolean isChecked = compoundButton4.isChecked();
        // The fingerprint row accepts clicks only while the password switch is on.
        activity.findViewById(R.id.ll_active_security_fingerprint).setClickable(isChecked);
      }
      case 2 -> {
        SecurityActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        SwitchCompat switchCompat3 = activity.startSwitch;
        Intrinsics.checkNotNull(switchCompat3);
        CompoundButton compoundButton5 = activity.startSwitch;
        Intrinsics.checkNotNull(compoundButton5);
        switchCompat3.setChecked(!compoundButton5.isChecked());
        CompoundButton compoundButton6 = activity.startSwitch;
        Intrinsics.checkNotNull(compoundButton6);
        Boolean valueOf = Boolean.valueOf(compoundButton6.isChecked());
        // Same key as the lock-on-start switch in LockselectionToggleListener, which also requires
        // a security question.
        AppSettings.settings.setBoolean(valueOf, "password_on_start");
      }
      case 3 -> {
        SecurityActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        SwitchCompat switchCompat4 = activity.deleteSwitch;
        Intrinsics.checkNotNull(switchCompat4);
        CompoundButton compoundButton7 = activity.deleteSwitch;
        Intrinsics.checkNotNull(compoundButton7);
        switchCompat4.setChecked(!compoundButton7.isChecked());
        CompoundButton compoundButton8 = activity.deleteSwitch;
        Intrinsics.checkNotNull(compoundButton8);
        // The fingerprint state goes through PathUtils, not AppSettings.
        PathUtils.setDeleteEnabled(compoundButton8.isChecked());
      }
      default -> {
        SecurityActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.onBackPressed();
      }
    }
  }
}
