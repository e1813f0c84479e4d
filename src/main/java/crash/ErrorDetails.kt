/*
 * A static wrapper, so Java code can read the crash report without going through the library class
 * itself.
 */
package crash

import android.content.Context
import android.content.Intent
import cat.ereza.customactivityoncrash.CustomActivityOnCrash

/** The crash report text that CustomActivityOnCrash put into the error screen's intent. */
object ErrorDetails {
    @JvmStatic
    fun fromIntent(context: Context, intent: Intent): String =
        CustomActivityOnCrash.getAllErrorDetailsFromIntent(context, intent)
}
