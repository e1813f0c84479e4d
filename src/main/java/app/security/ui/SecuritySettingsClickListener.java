/*
 * Turns clicks on the security settings rows into switch toggles, flipping each switch first and
 * then persisting its new state. The password row writes the "password" flag through
 * SecurityPrefs; turning it off also drops "password_hash", unchecks the delete switch and makes
 * the fingerprint row unclickable. The start row stores "password_on_start" in AppSettings, and
 * the deleteSwitch row stores its state through PathUtils.
 */
package app.security.ui;

import android.view.View;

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
   * Mode 0 and any value other than 1, 2 or 3 both call onBackPressed.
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
        SwitchCompat passwordSwitch = activity.passwordSwitch;
        Intrinsics.checkNotNull(passwordSwitch);
        // The row click flips the switch itself; every later step reads this new state, so the
        // flip must come first.
        passwordSwitch.setChecked(!passwordSwitch.isChecked());
        if (passwordSwitch.isChecked()) {
          SecurityPrefs securityPrefs = activity.authHelper;
          Intrinsics.checkNotNull(securityPrefs);
          securityPrefs.setPasswordEnabled(true);
        } else {
          // Example: password on, row clicked: the switch goes off, "password" is written false,
          // the hash is removed, and the delete switch goes off with PathUtils given false.
          SecurityPrefs securityPrefs = activity.authHelper;
          Intrinsics.checkNotNull(securityPrefs);
          securityPrefs.setPasswordEnabled(false);
          AppSettings.settings.remove("password_hash");
          SwitchCompat deleteSwitch = activity.deleteSwitch;
          Intrinsics.checkNotNull(deleteSwitch);
          deleteSwitch.setChecked(false);
          PathUtils.setDeleteEnabled(deleteSwitch.isChecked());
        }
        boolean isChecked = passwordSwitch.isChecked();
        // The fingerprint row stays clickable only while the password switch is on.
        activity.findViewById(R.id.ll_active_security_fingerprint).setClickable(isChecked);
      }
      case 2 -> {
        SecurityActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        SwitchCompat startSwitch = activity.startSwitch;
        Intrinsics.checkNotNull(startSwitch);
        // Example: an unchecked start switch becomes checked and true is written under
        // "password_on_start".
        startSwitch.setChecked(!startSwitch.isChecked());
        Boolean passwordOnStart = Boolean.valueOf(startSwitch.isChecked());
        AppSettings.settings.setBoolean(passwordOnStart, "password_on_start");
      }
      case 3 -> {
        SecurityActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        SwitchCompat deleteSwitch = activity.deleteSwitch;
        Intrinsics.checkNotNull(deleteSwitch);
        // Flipped before persisting, so PathUtils gets the state now shown.
        deleteSwitch.setChecked(!deleteSwitch.isChecked());
        // The fingerprint state goes through PathUtils, not AppSettings.
        PathUtils.setDeleteEnabled(deleteSwitch.isChecked());
      }
      default -> {
        SecurityActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.onBackPressed();
      }
    }
  }
}
