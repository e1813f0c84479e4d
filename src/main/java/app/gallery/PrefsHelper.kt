/*
 * A static wrapper over the putInt extension, callable from Java.
 */
package app.gallery

import android.content.SharedPreferences
import base.putInt

/** Writes single preference values. */
object PrefsHelper {
    @JvmStatic
    fun putInt(prefs: SharedPreferences, key: String, value: Int) = prefs.putInt(key, value)
}
