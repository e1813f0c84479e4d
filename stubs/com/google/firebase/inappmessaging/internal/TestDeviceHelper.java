/* Stand-in for firebase-inappmessaging (not served): only what editor.DispatchAdapter's library branches use. */
package com.google.firebase.inappmessaging.internal;

public class TestDeviceHelper {
    public final SharedPreferencesUtils sharedPreferencesUtils;
    public boolean isTestDevice;
    public boolean isFreshInstall;
    public int installCount;

    public TestDeviceHelper(SharedPreferencesUtils sharedPreferencesUtils) {
        // Reads nothing stored here; the library's constructor loads the test-device and
        // fresh-install flags from preferences.
        this.sharedPreferencesUtils = sharedPreferencesUtils;
    }
}
