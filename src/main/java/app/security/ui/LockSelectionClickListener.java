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
    public final int action;
    public final LockselectionActivity activity;
    public LockSelectionClickListener(LockselectionActivity lockselectionActivity, int i) {
        this.action = i;
        this.activity = lockselectionActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        LockselectionActivity lockselectionActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = LockselectionActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                SecurityPrefs securityPrefs = lockselectionActivity.authHelper;
                Intrinsics.checkNotNull(securityPrefs);
                // The forgot-password screen opens only once a security question is set. Otherwise
                // a message is shown and this screen stays.
                if (!securityPrefs.isQuestionSet()) {
                    Toast.makeText(lockselectionActivity, lockselectionActivity.getResources().getString(R.string.str_first_set_the_password), 0).show();
                    return;
                }
                Intent intent = new Intent(lockselectionActivity, ForgotPassword.class);
                intent.setFlags(268435456);
                lockselectionActivity.startActivity(intent);
                lockselectionActivity.finish();
                return;
            case 1:
                int i3 = LockselectionActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                SwitchCompat switchCompat = lockselectionActivity.pinSwitch;
                Intrinsics.checkNotNull(switchCompat);
                // Pattern and PIN locks are exclusive, so the PIN switch is cleared whatever the
                // pattern switch shows.
                switchCompat.setChecked(false);
                SwitchCompat switchCompat2 = lockselectionActivity.patternSwitch;
                Intrinsics.checkNotNull(switchCompat2);
                // Flips the pattern switch, as the PIN row flips its own. Its new state decides the
                // branch below.
                switchCompat2.setChecked(!switchCompat2.isChecked());
                // Pattern on enables the password flag, disables the PIN lock and clears the
                // stored PIN. ChangePassword opens only when no pattern password is stored yet,
                // and this screen stays open.
                if (switchCompat2.isChecked()) {
                    SwitchCompat switchCompat3 = lockselectionActivity.pinSwitch;
                    Intrinsics.checkNotNull(switchCompat3);
                    switchCompat3.setChecked(false);
                    SecurityPrefs securityPrefs2 = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs2);
                    securityPrefs2.setPasswordEnabled(true);
                    SecurityPrefs securityPrefs3 = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs3);
                    securityPrefs3.setPinLockEnabled(false);
                    SecurityPrefs securityPrefs4 = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs4);
                    securityPrefs4.setPinOrPattern(null);
                    SecurityPrefs securityPrefs5 = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs5);
                    if (securityPrefs5.getSecurityAnswer("patternpassword") == null) {
                        Intent intent2 = new Intent(lockselectionActivity.getApplicationContext(), ChangePassword.class);
                        intent2.setFlags(268435456);
                        lockselectionActivity.startActivity(intent2);
                    }
                    SwitchCompat switchCompat4 = lockselectionActivity.pinSwitch;
                    Intrinsics.checkNotNull(switchCompat4);
                    switchCompat4.setChecked(false);
                } else {
                    // Pattern off drops password_hash and forces the delete and fingerprint
                    // switches off.
                    SecurityPrefs securityPrefs6 = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs6);
                    securityPrefs6.setPasswordEnabled(false);
                    AppSettings.store.remove("password_hash");
                    SwitchCompat switchCompat5 = lockselectionActivity.deleteSwitch;
                    Intrinsics.checkNotNull(switchCompat5);
                    switchCompat5.setChecked(false);
                    SwitchCompat switchCompat6 = lockselectionActivity.fingerprintSwitch;
                    Intrinsics.checkNotNull(switchCompat6);
                    switchCompat6.setChecked(false);
                    SwitchCompat switchCompat7 = lockselectionActivity.fingerprintSwitch;
                    Intrinsics.checkNotNull(switchCompat7);
                    // Both states are read back after being cleared, so the stored fingerprint and
                    // password_on_delete flags always end false here.
                    PathUtils.setFingerprintEnabled(switchCompat7.isChecked());
                    SwitchCompat switchCompat8 = lockselectionActivity.deleteSwitch;
                    Intrinsics.checkNotNull(switchCompat8);
                    Boolean valueOf = Boolean.valueOf(switchCompat8.isChecked());
                    // The key is the second argument of this put.
                    AppSettings.store.put(valueOf, "password_on_delete");
                }
                return;
            case 2:
                int i4 = LockselectionActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                SwitchCompat switchCompat9 = lockselectionActivity.patternSwitch;
                Intrinsics.checkNotNull(switchCompat9);
                switchCompat9.setChecked(false);
                SwitchCompat switchCompat10 = lockselectionActivity.pinSwitch;
                Intrinsics.checkNotNull(switchCompat10);
                SwitchCompat switchCompat11 = lockselectionActivity.pinSwitch;
                Intrinsics.checkNotNull(switchCompat11);
                // Flips the PIN switch. Its new state decides the branch below.
                switchCompat10.setChecked(!switchCompat11.isChecked());
                SwitchCompat switchCompat12 = lockselectionActivity.pinSwitch;
                Intrinsics.checkNotNull(switchCompat12);
                // PIN on disables the password flag and clears the stored pattern password.
                // Changepin opens only when no PIN is stored yet.
                if (switchCompat12.isChecked()) {
                    SwitchCompat switchCompat13 = lockselectionActivity.patternSwitch;
                    Intrinsics.checkNotNull(switchCompat13);
                    switchCompat13.setChecked(false);
                    SecurityPrefs securityPrefs7 = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs7);
                    securityPrefs7.setPinLockEnabled(true);
                    SecurityPrefs securityPrefs8 = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs8);
                    securityPrefs8.setPasswordEnabled(false);
                    SecurityPrefs securityPrefs9 = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs9);
                    securityPrefs9.setSecurityAnswer("patternpassword", null);
                    SecurityPrefs securityPrefs10 = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs10);
                    if (securityPrefs10.getPinOrPattern() == null) {
                        Intent intent3 = new Intent(lockselectionActivity.getApplicationContext(), Changepin.class);
                        intent3.setFlags(268435456);
                        lockselectionActivity.startActivity(intent3);
                    }
                } else {
                    // PIN off mirrors the pattern case: password_hash is removed, and the delete
                    // and fingerprint switches are cleared with their false states stored.
                    SecurityPrefs securityPrefs11 = lockselectionActivity.authHelper;
                    Intrinsics.checkNotNull(securityPrefs11);
                    securityPrefs11.setPinLockEnabled(false);
                    AppSettings.store.remove("password_hash");
                    SwitchCompat switchCompat14 = lockselectionActivity.deleteSwitch;
                    Intrinsics.checkNotNull(switchCompat14);
                    switchCompat14.setChecked(false);
                    SwitchCompat switchCompat15 = lockselectionActivity.fingerprintSwitch;
                    Intrinsics.checkNotNull(switchCompat15);
                    switchCompat15.setChecked(false);
                    SwitchCompat switchCompat16 = lockselectionActivity.fingerprintSwitch;
                    Intrinsics.checkNotNull(switchCompat16);
                    PathUtils.setFingerprintEnabled(switchCompat16.isChecked());
                    SwitchCompat switchCompat17 = lockselectionActivity.deleteSwitch;
                    Intrinsics.checkNotNull(switchCompat17);
                    Boolean valueOf2 = Boolean.valueOf(switchCompat17.isChecked());
                    AppSettings.store.put(valueOf2, "password_on_delete");
                }
                // The pattern switch ends unchecked on either branch.
                SwitchCompat switchCompat18 = lockselectionActivity.patternSwitch;
                Intrinsics.checkNotNull(switchCompat18);
                switchCompat18.setChecked(false);
                return;
            case 3:
                int i5 = LockselectionActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                SwitchCompat switchCompat19 = lockselectionActivity.deleteSwitch;
                Intrinsics.checkNotNull(switchCompat19);
                SwitchCompat switchCompat20 = lockselectionActivity.deleteSwitch;
                Intrinsics.checkNotNull(switchCompat20);
                // Flips the switch, then stores its new state, so the stored flag follows the
                // switch.
                switchCompat19.setChecked(!switchCompat20.isChecked());
                SwitchCompat switchCompat21 = lockselectionActivity.deleteSwitch;
                Intrinsics.checkNotNull(switchCompat21);
                Boolean valueOf3 = Boolean.valueOf(switchCompat21.isChecked());
                AppSettings.store.put(valueOf3, "password_on_delete");
                return;
            case 4:
                int i6 = LockselectionActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                SwitchCompat switchCompat22 = lockselectionActivity.fingerprintSwitch;
                Intrinsics.checkNotNull(switchCompat22);
                SwitchCompat switchCompat23 = lockselectionActivity.fingerprintSwitch;
                Intrinsics.checkNotNull(switchCompat23);
                // Same flip-then-store order, with the stored value going through
                // PathUtils.setFingerprintEnabled.
                switchCompat22.setChecked(!switchCompat23.isChecked());
                SwitchCompat switchCompat24 = lockselectionActivity.fingerprintSwitch;
                Intrinsics.checkNotNull(switchCompat24);
                PathUtils.setFingerprintEnabled(switchCompat24.isChecked());
                return;
            case 5:
                int i7 = LockselectionActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                SecurityPrefs securityPrefs12 = lockselectionActivity.authHelper;
                Intrinsics.checkNotNull(securityPrefs12);
                // Without a security question, the question screen opens and the switch is left
                // unchanged.
                if (!securityPrefs12.isQuestionSet()) {
                    lockselectionActivity.startActivity(new Intent(lockselectionActivity, SecurityQuestion.class));
                    return;
                }
                // The same id is looked up for every access and cast to SwitchCompat, so it must
                // map to one.
                View findCachedView = lockselectionActivity.findCachedView(R.id.active_security_my_switch);
                Intrinsics.checkNotNull(findCachedView);
                View findCachedView2 = lockselectionActivity.findCachedView(R.id.active_security_my_switch);
                Intrinsics.checkNotNull(findCachedView2);
                ((SwitchCompat) findCachedView).setChecked(!((SwitchCompat) findCachedView2).isChecked());
                View findCachedView3 = lockselectionActivity.findCachedView(R.id.active_security_my_switch);
                Intrinsics.checkNotNull(findCachedView3);
                Boolean valueOf4 = Boolean.valueOf(((SwitchCompat) findCachedView3).isChecked());
                // password_on_start receives the switch state after the flip.
                AppSettings.store.put(valueOf4, "password_on_start");
                return;
            default:
                int i8 = LockselectionActivity.NO_FLAG;
                Intrinsics.checkNotNullParameter(lockselectionActivity, "this$0");
                lockselectionActivity.finish();
                return;
        }
    }
}
