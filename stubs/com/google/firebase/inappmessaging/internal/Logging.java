/* Stand-in for firebase-inappmessaging (not served): only what editor.DispatchAdapter's library branches use. */
package com.google.firebase.inappmessaging.internal;

import android.util.Log;

public class Logging {
    public static void logi(String message) {
        Log.i("FIAM.Headless", message);
    }

    public static void logd(String message) {
        Log.d("FIAM.Headless", message);
    }
}
