/*
 * Passes the write to the putBoolean extension on SharedPreferences from package base.
 */
package prefs

import android.content.SharedPreferences
import base.putBoolean

/** Writes single preference values. */
object PrefsHelper {
    @JvmStatic
    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) = prefs.putBoolean(key, value)
}
