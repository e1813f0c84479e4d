/* Stand-in for firebase-inappmessaging (not served): only what editor.DispatchAdapter's library branches use. */
package com.google.firebase.inappmessaging.internal;

import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    private final SharedPreferences prefs;

    public SharedPreferencesUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void setBooleanPreference(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
