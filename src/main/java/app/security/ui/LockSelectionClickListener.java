/*
 * Click handler for the lock settings screen, where the action code fixed at construction picks
 * the row. 0 opens the forgot-password flow, 1 toggles the pattern/password lock and 2 toggles the
 * PIN lock. 3 toggles password-on-delete, 4 toggles fingerprint and 5 toggles lock-on-start; any
 * other value closes the screen. Lock type state goes to the activity's SecurityPrefs, the delete
 * and start flags go to AppSettings.store, and the fingerprint flag goes to PathUtils. The PIN and
 * password rows undo each other: turning one on clears the other's switch and its stored secret.
 * Turning either one off removes "password_hash" and switches the delete and fingerprint options
 * off with it.
 */
package app.security.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.torsalor.gallery.hdgallery.R;
import com.torsalor.gallery.hdgallery.security.ChangePassword;
import com.torsalor.gallery.hdgallery.security.Changepin;
import com.torsalor.gallery.hdgallery.security.ForgotPassword;
import com.torsalor.gallery.hdgallery.security.LockselectionActivity;
import com.torsalor.gallery.hdgallery.security.SecurityQuestion;

import kotlin.jvm.internal.Intrinsics;
import storage.AppSettings;
import paths.PathUtils;

public final class LockSelectionClickListener implements View.OnClickListener {
    /**
     * Fixed per instance, so each listener serves a single row of the screen.
     */
    public final int action;
    public final LockselectionActivity activity;
    public LockSelectionClickListener(LockselectionActivity lockselectionActivity, int action) {
        this.action = action;
        this.activity = lockselectionActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        LockselectionActivity lockselectionActivity = this.activity;
        switch (action) {
            case 0: {
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                SecurityPrefs securityPrefs = lockselectionActivity.authHelper;
                Intrinsics.checkNotNull(securityPrefs);
                // The forgot-password flow needs a security question, so without one the user only
                // gets a toast to set the password first.
                if (!securityPrefs.isQuestionSet()) {
                    Toast.makeText(lockselectionActivity, lockselectionActivity.getResources().getString(R.string.str_first_set_the_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(lockselectionActivity, ForgotPassword.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                lockselectionActivity.startActivity(intent);
                lockselectionActivity.finish();
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                SwitchCompat pinSwitch = lockselectionActivity.pinSwitch;
                Intrinsics.checkNotNull(pinSwitch);
                // The PIN switch is cleared before the toggle, so the two lock types are never
                // left checked together.
                pinSwitch.setChecked(false);
                SwitchCompat patternSwitch = lockselectionActivity.patternSwitch;
                Intrinsics.checkNotNull(patternSwitch);
                // Flips the pattern switch, as the PIN row flips its own. Its new state decides the
                // branch below.
                patternSwitch.setChecked(!patternSwitch.isChecked());
                if (patternSwitch.isChecked()) {
                    pinSwitch.setChecked(false);
                    SecurityPrefs securityPrefs = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs);
                    securityPrefs.setPasswordEnabled(true);
                    securityPrefs.setPinLockEnabled(false);
                    // Choosing the password lock drops any stored PIN or pattern.
                    securityPrefs.setPinOrPattern(null);
                    // The password setup screen opens only when no password is saved yet; an
                    // existing one is kept and reused.
                    if (securityPrefs.getSecurityAnswer("patternpassword") == null) {
                        Intent intent = new Intent(lockselectionActivity.getApplicationContext(), ChangePassword.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        lockselectionActivity.startActivity(intent);
                    }
                    pinSwitch.setChecked(false);
                } else {
                    SecurityPrefs securityPrefs = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs);
                    securityPrefs.setPasswordEnabled(false);
                    AppSettings.store.remove("password_hash");
                    SwitchCompat deleteSwitch = lockselectionActivity.deleteSwitch;
                    Intrinsics.checkNotNull(deleteSwitch);
                    deleteSwitch.setChecked(false);
                    SwitchCompat fingerprintSwitch = lockselectionActivity.fingerprintSwitch;
                    Intrinsics.checkNotNull(fingerprintSwitch);
                    fingerprintSwitch.setChecked(false);
                    // Passes the switch's state, which was just set to false, so fingerprint is
                    // stored as disabled.
                    PathUtils.setFingerprintEnabled(fingerprintSwitch.isChecked());
                    // Read after the switch was unchecked, so false is what gets stored under
                    // "password_on_delete".
                    Boolean passwordOnDelete = Boolean.valueOf(deleteSwitch.isChecked());
                    AppSettings.store.put(passwordOnDelete, "password_on_delete");
                }
                return;
            }
            case 2: {
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                SwitchCompat patternSwitch = lockselectionActivity.patternSwitch;
                Intrinsics.checkNotNull(patternSwitch);
                // The pattern switch is cleared before the PIN toggle, for the same reason as in
                // case 1.
                patternSwitch.setChecked(false);
                SwitchCompat pinSwitch = lockselectionActivity.pinSwitch;
                Intrinsics.checkNotNull(pinSwitch);
                pinSwitch.setChecked(!pinSwitch.isChecked());
                if (pinSwitch.isChecked()) {
                    patternSwitch.setChecked(false);
                    SecurityPrefs securityPrefs = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs);
                    securityPrefs.setPinLockEnabled(true);
                    securityPrefs.setPasswordEnabled(false);
                    // Choosing the PIN lock clears the stored "patternpassword" entry.
                    securityPrefs.setSecurityAnswer("patternpassword", null);
                    // The PIN setup screen opens only when no PIN or pattern is stored yet.
                    if (securityPrefs.getPinOrPattern() == null) {
                        Intent intent = new Intent(lockselectionActivity.getApplicationContext(), Changepin.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        lockselectionActivity.startActivity(intent);
                    }
                } else {
                    SecurityPrefs securityPrefs = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs);
                    securityPrefs.setPinLockEnabled(false);
                    AppSettings.store.remove("password_hash");
                    SwitchCompat deleteSwitch = lockselectionActivity.deleteSwitch;
                    Intrinsics.checkNotNull(deleteSwitch);
                    deleteSwitch.setChecked(false);
                    SwitchCompat fingerprintSwitch = lockselectionActivity.fingerprintSwitch;
                    Intrinsics.checkNotNull(fingerprintSwitch);
                    fingerprintSwitch.setChecked(false);
                    PathUtils.setFingerprintEnabled(fingerprintSwitch.isChecked());
                    Boolean passwordOnDelete = Boolean.valueOf(deleteSwitch.isChecked());
                    AppSettings.store.put(passwordOnDelete, "password_on_delete");
                }
                // Runs in both branches, so the pattern switch always ends this click unchecked.
                patternSwitch.setChecked(false);
                return;
            }
            case 3: {
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                SwitchCompat deleteSwitch = lockselectionActivity.deleteSwitch;
                Intrinsics.checkNotNull(deleteSwitch);
                // The switch is toggled first, and its new state is what gets persisted under
                // "password_on_delete".
                deleteSwitch.setChecked(!deleteSwitch.isChecked());
                Boolean passwordOnDelete = Boolean.valueOf(deleteSwitch.isChecked());
                AppSettings.store.put(passwordOnDelete, "password_on_delete");
                return;
            }
            case 4: {
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                SwitchCompat fingerprintSwitch = lockselectionActivity.fingerprintSwitch;
                Intrinsics.checkNotNull(fingerprintSwitch);
                fingerprintSwitch.setChecked(!fingerprintSwitch.isChecked());
                // The fingerprint flag is handed to PathUtils rather than to AppSettings.store.
                PathUtils.setFingerprintEnabled(fingerprintSwitch.isChecked());
                return;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                SecurityPrefs securityPrefs = lockselectionActivity.authHelper;
                Intrinsics.checkNotNull(securityPrefs);
                // Without a security question, this opens the question setup screen and leaves the
                // lock-on-start switch as it was.
                if (!securityPrefs.isQuestionSet()) {
                    lockselectionActivity.startActivity(new Intent(lockselectionActivity, SecurityQuestion.class));
                    return;
                }
                // The lock-on-start switch is looked up by id and cast to SwitchCompat, so the id
                // must map to one.
                SwitchCompat startSwitch = (SwitchCompat) lockselectionActivity.findCachedView(R.id.active_security_my_switch);
                Intrinsics.checkNotNull(startSwitch);
                startSwitch.setChecked(!startSwitch.isChecked());
                // The new state is stored under "password_on_start".
                Boolean passwordOnStart = Boolean.valueOf(startSwitch.isChecked());
                AppSettings.store.put(passwordOnStart, "password_on_start");
                return;
            }
            default: {
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                // Any unlisted action code simply closes the settings screen.
                lockselectionActivity.finish();
                return;
            }
        }
    }
}
