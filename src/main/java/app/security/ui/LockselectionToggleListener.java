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
   * Fixed at construction and never changes; picks which of the three branches below every
   * callback runs.
   */
  public final int mode;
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
        // Turning the pattern lock on also turns the PIN lock off. Pattern and PIN are kept
        // mutually exclusive in the switches, the flags and the stored secret.
        if (isChecked) {
          SwitchCompat switchCompat = activity.patternSwitch;
          Intrinsics.checkNotNull(switchCompat);
          switchCompat.setChecked(true);
          CompoundButton compoundButton = activity.patternSwitch;
          Intrinsics.checkNotNull(compoundButton);
          // Re-reads the switch rather than trusting isChecked; if the switch is not checked at
          // this point, nothing is changed.
          if (compoundButton.isChecked()) {
            SwitchCompat switchCompat2 = activity.pinSwitch;
            Intrinsics.checkNotNull(switchCompat2);
            switchCompat2.setChecked(false);
            SecurityPrefs securityPrefs = activity.authHelper;
            Intrinsics.checkNotNull(securityPrefs);
            securityPrefs.setPasswordEnabled(true);
            SecurityPrefs securityPrefs2 = activity.authHelper;
            Intrinsics.checkNotNull(securityPrefs2);
            securityPrefs2.setPinLockEnabled(false);
            SecurityPrefs securityPrefs3 = activity.authHelper;
            Intrinsics.checkNotNull(securityPrefs3);
            // Drops the saved PIN, so switching back to PIN later finds none and opens Changepin.
            securityPrefs3.setPinOrPattern(null);
            SecurityPrefs securityPrefs4 = activity.authHelper;
            Intrinsics.checkNotNull(securityPrefs4);
            // A new pattern is asked for only when none is stored. An existing pattern is reused
            // as is.
            if (securityPrefs4.getSecurityAnswer("patternpassword") == null) {
              Intent intent = new Intent(activity.getApplicationContext(), ChangePassword.class);
              intent.setFlags(268435456);
              activity.startActivity(intent);
            }
            SwitchCompat switchCompat3 = activity.pinSwitch;
            Intrinsics.checkNotNull(switchCompat3);
            switchCompat3.setChecked(false);
            return;
          }
          return;
        }
        // Turning the pattern lock off resets the delete and fingerprint switches before their
        // states are read. Both values persisted below are therefore always false.
        SecurityPrefs securityPrefs5 = activity.authHelper;
        Intrinsics.checkNotNull(securityPrefs5);
        securityPrefs5.setPasswordEnabled(false);
        AppSettings.settings.remove("password_hash");
        SwitchCompat switchCompat4 = activity.deleteSwitch;
        Intrinsics.checkNotNull(switchCompat4);
        switchCompat4.setChecked(false);
        SwitchCompat switchCompat5 = activity.fingerprintSwitch;
        Intrinsics.checkNotNull(switchCompat5);
        switchCompat5.setChecked(false);
        CompoundButton compoundButton2 = activity.fingerprintSwitch;
        Intrinsics.checkNotNull(compoundButton2);
        PathUtils.setDeleteEnabled(compoundButton2.isChecked());
        CompoundButton compoundButton3 = activity.deleteSwitch;
        Intrinsics.checkNotNull(compoundButton3);
        Boolean valueOf = Boolean.valueOf(compoundButton3.isChecked());
        AppSettings.settings.setBoolean(valueOf, "password_on_delete");
        return;
      }
      case 1 -> {
        LockselectionActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Mirror of the pattern branch: the PIN lock on means the pattern lock off, and the stored
        // pattern is erased.
        if (isChecked) {
          CompoundButton compoundButton4 = activity.pinSwitch;
          Intrinsics.checkNotNull(compoundButton4);
          if (compoundButton4.isChecked()) {
            SwitchCompat switchCompat6 = activity.patternSwitch;
            Intrinsics.checkNotNull(switchCompat6);
            switchCompat6.setChecked(false);
            SecurityPrefs securityPrefs6 = activity.authHelper;
            Intrinsics.checkNotNull(securityPrefs6);
            securityPrefs6.setPinLockEnabled(true);
            SecurityPrefs securityPrefs7 = activity.authHelper;
            Intrinsics.checkNotNull(securityPrefs7);
            securityPrefs7.setPasswordEnabled(false);
            SecurityPrefs securityPrefs8 = activity.authHelper;
            Intrinsics.checkNotNull(securityPrefs8);
            // Passing null removes the "patternpassword" entry, so re-enabling the pattern lock
            // opens ChangePassword.
            securityPrefs8.setSecurityAnswer("patternpassword", null);
            SecurityPrefs securityPrefs9 = activity.authHelper;
            Intrinsics.checkNotNull(securityPrefs9);
            // Changepin opens only when no PIN is saved; an existing PIN is kept.
            if (securityPrefs9.getPinOrPattern() == null) {
              Intent intent2 = new Intent(activity.getApplicationContext(), Changepin.class);
              intent2.setFlags(268435456);
              activity.startActivity(intent2);
              return;
            }
            return;
          }
          return;
        }
        // Same teardown as the pattern-off branch, with the PIN flag cleared instead.
        SecurityPrefs securityPrefs10 = activity.authHelper;
        Intrinsics.checkNotNull(securityPrefs10);
        securityPrefs10.setPinLockEnabled(false);
        AppSettings.settings.remove("password_hash");
        SwitchCompat switchCompat7 = activity.deleteSwitch;
        Intrinsics.checkNotNull(switchCompat7);
        switchCompat7.setChecked(false);
        SwitchCompat switchCompat8 = activity.fingerprintSwitch;
        Intrinsics.checkNotNull(switchCompat8);
        switchCompat8.setChecked(false);
        CompoundButton compoundButton5 = activity.fingerprintSwitch;
        Intrinsics.checkNotNull(compoundButton5);
        PathUtils.setDeleteEnabled(compoundButton5.isChecked());
        CompoundButton compoundButton6 = activity.deleteSwitch;
        Intrinsics.checkNotNull(compoundButton6);
        Boolean valueOf2 = Boolean.valueOf(compoundButton6.isChecked());
        AppSettings.settings.setBoolean(valueOf2, "password_on_delete");
        return;
      }
      default -> {
        LockselectionActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        SecurityPrefs securityPrefs11 = activity.authHelper;
        Intrinsics.checkNotNull(securityPrefs11);
        // Lock-on-start needs a security question first. Without one the user is sent to
        // SecurityQuestion and "password_on_start" is not written, whatever the switch now shows.
        if (!securityPrefs11.isQuestionSet()) {
          Intent intent3 = new Intent(activity, SecurityQuestion.class);
          activity.startActivity(intent3);
          return;
        }
        Boolean valueOf3 = Boolean.valueOf(isChecked);
        AppSettings.settings.setBoolean(valueOf3, "password_on_start");
        return;
      }
    }
  }
}
