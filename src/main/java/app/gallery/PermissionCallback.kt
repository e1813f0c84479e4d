/*
 * Wraps a result function and keeps the asking activity beside it; invoking it passes the flag
 * straight through.
 */
package app.gallery

import android.app.Activity

/** The answer to a permission request, handed to the screen that asked. */
class PermissionCallback(val activity: Activity, private val onResult: (Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) = onResult(granted)
}
