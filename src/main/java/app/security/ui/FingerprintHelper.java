/*
 * isAvailable checks the permission first, then the service, the hardware and enrolment.
 * startListening repeats that check and only then registers a platform callback. The platform
 * callback forwards successes and help text to whichever AuthCallback is set when each event
 * arrives. The cancellation signal is given once at construction and used by every startListening
 * call.
 */
package app.security.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Fingerprint unlock over the platform's fingerprint service (API 23 and later): whether the device
 * offers it (a sensor, an enrolled finger and the permission), and listening for one touch, whose
 * outcome goes to {@link #getCallback()}. Java, so that Kotlin reads {@code isAvailable} both as a
 * call and as a property.
 */
public final class FingerprintHelper {

    /** Hears a recognised finger, and the hints the sensor gives on a poor touch. */
    public interface AuthCallback {
        void onSuccess();

        void onHelp(String helpString);
    }

    private final Activity activity;
    private final CancellationSignal cancellationSignal;
    /**
     * May stay null; events that arrive while it is null are dropped.
     */
    private AuthCallback callback;

    public FingerprintHelper(Activity activity, CancellationSignal cancellationSignal) {
        this.activity = activity;
        this.cancellationSignal = cancellationSignal;
    }

    public AuthCallback getCallback() {
        return callback;
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    /**
     * Fetched anew on each call. It may be null where the device has no such service, and
     * isAvailable treats that as unavailable.
     */
    private FingerprintManager manager() {
        return (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    @SuppressWarnings("MissingPermission")
    public boolean isAvailable() {
        // The permission is checked before the service is fetched, so a denied permission returns
        // false without touching the fingerprint manager.
        if (activity.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        FingerprintManager manager = manager();
        // All three conditions must hold. Example: hardware present but no finger enrolled gives
        // false.
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** Starts listening for a finger until the cancellation signal is cancelled. */
    @SuppressWarnings("MissingPermission")
    public void startListening() {
        // The availability check runs again here, so a call with no permission or no enrolled
        // finger registers nothing.
        if (!isAvailable()) {
            return;
        }
        // With a null crypto object the success is not tied to any key. Only success and help are
        // overridden here, so failed-touch and error events reach the base callback's empty
        // handlers and are not reported.
        manager().authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                if (callback != null) {
                    // String.valueOf turns a null help string into the text "null" instead of
                    // passing null on.
                    callback.onHelp(String.valueOf(helpString));
                }
            }
        }, null);
    }
}
