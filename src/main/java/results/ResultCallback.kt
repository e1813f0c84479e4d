/*
 * Moves the permission screen on once the notification prompt is answered. A grant opens the
 * language choice, and a refusal shows a snackbar and stays on the screen.
 */
package results

import androidx.activity.result.ActivityResultCallback
import com.torsalor.gallery.hdgallery.activity.PermissionActivity

/** The answer to the notification permission asked on the permission screen. */
class ResultCallback(val kind: Int, private val activity: PermissionActivity) : ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        if (granted) {
            activity.openLanguageSelect()
        } else {
            activity.showNotificationBlockedSnackbar()
        }
    }
}
