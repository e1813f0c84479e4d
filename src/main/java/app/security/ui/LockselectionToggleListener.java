/*
 * Reacts to the lock-selection switches by writing the chosen mode into SecurityPrefs and
 * AppSettings, and opens the screen that creates the secret when the chosen lock has none saved
 * yet. The pattern and PIN switches are kept mutually exclusive: turning one on turns the other
 * off and clears the other's stored value. Turning either off removes "password_hash" and unchecks
 * the delete and fingerprint switches, then persists their unchecked state through PathUtils and
 * AppSettings. The lock-on-start branch saves its state only once a security question exists.
 */
package app.security.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import storage.AppSettings;
import paths.PathUtils;
import com.torsalor.gallery.hdgallery.security.ChangePassword;
import com.torsalor.gallery.hdgallery.security.Changepin;
import com.torsalor.gallery.hdgallery.security.LockselectionActivity;
import com.torsalor.gallery.hdgallery.security.SecurityQuestion;
import kotlin.jvm.internal.Intrinsics;

/**
 * Checked-change listener for the switches of {@link LockselectionActivity}.
 * Mode 0 toggles the pattern lock, mode 1 the PIN lock, any other mode
 * the lock-on-start option.
 */
public final class LockselectionToggleListener implements CompoundButton.OnCheckedChangeListener {
  /**
   * Selects the branch of onCheckedChanged; 0 is the pattern switch, 1 the PIN switch, and every
   * other value takes the lock-on-start branch.
   */
  public final int mode;
  /**
   * Screen whose switches and authHelper are read and changed; each must be set before a switch
   * fires, or the not-null checks throw.
   */
  public final LockselectionActivity activity;

  public LockselectionToggleListener(LockselectionActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    switch (mode) {
      case 0 -> {
        LockselectionActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (isChecked) {
          SwitchCompat patternSwitch = activity.patternSwitch;
          Intrinsics.checkNotNull(patternSwitch);
          // Forces the pattern switch on, so the isChecked test below always passes in this
          // branch.
          patternSwitch.setChecked(true);
          if (patternSwitch.isChecked()) {
            SwitchCompat pinSwitch = activity.pinSwitch;
            Intrinsics.checkNotNull(pinSwitch);
            // Only one lock may be active, so the PIN switch and PIN flag are turned off and the
            // saved PIN/pattern value is cleared to null.
            pinSwitch.setChecked(false);
            SecurityPrefs securityPrefs = activity.authHelper;
            Intrinsics.checkNotNull(securityPrefs);
            securityPrefs.setPasswordEnabled(true);
            securityPrefs.setPinLockEnabled(false);
            securityPrefs.setPinOrPattern(null);
            // A null value under the "patternpassword" security key means no pattern is saved yet,
            // so ChangePassword is opened to create one.
            if (securityPrefs.getSecurityAnswer("patternpassword") == null) {
              Intent intent = new Intent(activity.getApplicationContext(), ChangePassword.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              activity.startActivity(intent);
            }
            pinSwitch.setChecked(false);
            return;
          }
          return;
        }
        // Switch turned off: the pattern flag goes false, the stored "password_hash" is dropped
        // and the options that depend on a lock are switched off.
        SecurityPrefs securityPrefs = activity.authHelper;
        Intrinsics.checkNotNull(securityPrefs);
        securityPrefs.setPasswordEnabled(false);
        AppSettings.settings.remove("password_hash");
        SwitchCompat deleteSwitch = activity.deleteSwitch;
        Intrinsics.checkNotNull(deleteSwitch);
        deleteSwitch.setChecked(false);
        SwitchCompat fingerprintSwitch = activity.fingerprintSwitch;
        Intrinsics.checkNotNull(fingerprintSwitch);
        fingerprintSwitch.setChecked(false);
        // The fingerprint switch was just unchecked, so PathUtils.setDeleteEnabled receives false,
        // and "password_on_delete" is likewise written as false from the unchecked delete switch.
        PathUtils.setDeleteEnabled(fingerprintSwitch.isChecked());
        Boolean passwordOnDelete = Boolean.valueOf(deleteSwitch.isChecked());
        AppSettings.settings.setBoolean(passwordOnDelete, "password_on_delete");
        return;
      }
      case 1 -> {
        LockselectionActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        if (isChecked) {
          // Unlike the pattern branch, the PIN switch is not forced on here; if it reads
          // unchecked, nothing is changed.
          CompoundButton pinSwitch = activity.pinSwitch;
          Intrinsics.checkNotNull(pinSwitch);
          if (pinSwitch.isChecked()) {
            SwitchCompat patternSwitch = activity.patternSwitch;
            Intrinsics.checkNotNull(patternSwitch);
            patternSwitch.setChecked(false);
            SecurityPrefs securityPrefs = activity.authHelper;
            Intrinsics.checkNotNull(securityPrefs);
            securityPrefs.setPinLockEnabled(true);
            securityPrefs.setPasswordEnabled(false);
            // Clears the stored pattern value, so choosing the pattern lock later finds null and
            // opens ChangePassword again.
            securityPrefs.setSecurityAnswer("patternpassword", null);
            // Changepin opens only when no PIN/pattern value is saved; an existing one is kept.
            if (securityPrefs.getPinOrPattern() == null) {
              Intent intent = new Intent(activity.getApplicationContext(), Changepin.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              activity.startActivity(intent);
              return;
            }
            return;
          }
          return;
        }
        // Same reset as turning the pattern lock off, except that the PIN flag is the one cleared.
        SecurityPrefs securityPrefs = activity.authHelper;
        Intrinsics.checkNotNull(securityPrefs);
        securityPrefs.setPinLockEnabled(false);
        AppSettings.settings.remove("password_hash");
        SwitchCompat deleteSwitch = activity.deleteSwitch;
        Intrinsics.checkNotNull(deleteSwitch);
        deleteSwitch.setChecked(false);
        SwitchCompat fingerprintSwitch = activity.fingerprintSwitch;
        Intrinsics.checkNotNull(fingerprintSwitch);
        fingerprintSwitch.setChecked(false);
        PathUtils.setDeleteEnabled(fingerprintSwitch.isChecked());
        Boolean passwordOnDelete = Boolean.valueOf(deleteSwitch.isChecked());
        AppSettings.settings.setBoolean(passwordOnDelete, "password_on_delete");
        return;
      }
      default -> {
        LockselectionActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        SecurityPrefs securityPrefs = activity.authHelper;
        Intrinsics.checkNotNull(securityPrefs);
        // Without a security question, SecurityQuestion is opened and nothing is saved, so
        // "password_on_start" keeps its previous value even though the switch moved.
        if (!securityPrefs.isQuestionSet()) {
          Intent intent = new Intent(activity, SecurityQuestion.class);
          activity.startActivity(intent);
          return;
        }
        // Example: checking the switch with a question already set writes true under
        // "password_on_start".
        Boolean passwordOnStart = Boolean.valueOf(isChecked);
        AppSettings.settings.setBoolean(passwordOnStart, "password_on_start");
        return;
      }
    }
  }
}
