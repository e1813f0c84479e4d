/*
 * Passes a boolean preference write on to prefs.PrefsHelper, so this package and prefs share one
 * path.
 */
package preferences

import android.content.SharedPreferences
import prefs.PrefsHelper

/** Writes single preference values. */
object PreferenceHelper {
    @JvmStatic
    fun putBoolean(prefs: SharedPreferences, key: String, value: Boolean) = PrefsHelper.putBoolean(prefs, key, value)
}
