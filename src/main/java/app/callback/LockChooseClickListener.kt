/*
 * Turns a lock-type choice into stored lock settings and opens the matching set-up screen.
 */
package app.callback

import android.content.Intent
import android.view.View
import com.torsalor.gallery.hdgallery.activity.LockchooseActivity
import com.torsalor.gallery.hdgallery.security.ChangePassword
import com.torsalor.gallery.hdgallery.security.Changepin

/**
 * The lock-type chooser's buttons: 0 back, 1 PIN, 2 pattern. A choice is recorded ("ischoosen",
 * and "passwordonpin" for the PIN), the other lock's secret is dropped as the lock switches do,
 * and the set-up screen of the chosen lock opens in place of the chooser.
 */
class LockChooseClickListener(private val activity: LockchooseActivity, private val code: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // Any code other than 1 or 2 behaves as Back.
        if (code != 1 && code != 2) {
            activity.onBackPressed()
            return
        }
        // lockHelper must be set before any click, or the !! throws.
        val prefs = activity.lockHelper!!
        // commit writes synchronously, so the chosen flag is stored before the next screen starts.
        prefs.editor.putBoolean("ischoosen", true).commit()
        if (code == 1) {
            prefs.setPinLockEnabled(true)
            prefs.setPasswordEnabled(false)
            prefs.setSecurityAnswer("patternpassword", null)
            activity.startActivity(Intent(activity, Changepin::class.java))
        } else {
            prefs.setPasswordEnabled(true)
            prefs.setPinLockEnabled(false)
            prefs.setPinOrPattern(null)
            activity.startActivity(Intent(activity, ChangePassword::class.java))
        }
        // For both choices, finishing removes the chooser from the back stack.
        activity.finish()
    }
}
