/*
 * Handles pattern drawing on the change-password screen in two rounds. The first drawing is held
 * in the activity's savedPassword. A second drawing that matches it, ignoring case, is stored in
 * securityPrefs under "patternpassword". A mismatch shows the wrong state and clears the grid
 * after half a second.
 */
package app.security.ui

import android.os.Handler
import android.os.Looper
import app.dialog.PasswordSetDialog
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.security.ChangePassword
import com.torsalor.gallery.hdgallery.security.MaterialLockView

class PatternListener(private val activity: ChangePassword) :
    MaterialLockView.OnPatternListener() {
    override fun onPatternInput(simplePattern: String, pattern: ArrayList<MaterialLockView.PointVo>) {
        // A null savedPassword marks the first drawing, which is kept while the grid is cleared so
        // the user can redraw it to confirm.
        if (activity.savedPassword == null) {
            activity.lockView!!.displayMode = MaterialLockView.DisplayMode.Correct
            activity.headerText!!.text = activity.resources.getString(R.string.str_redraw_your_pattern)
            activity.savedPassword = simplePattern
            activity.lockView!!.clearPattern()
        } else {
            // savedPassword is never reset on a mismatch, so every later attempt is still compared
            // against the first drawing.
            if (activity.savedPassword.equals(
                    simplePattern,
                    ignoreCase = true
                )
            ) {
                activity.lockView!!.displayMode = MaterialLockView.DisplayMode.Correct
                activity.securityPrefs!!.setSecurityAnswer("patternpassword", simplePattern)
                activity.applicationContext
                // The dialog receives FinishOnComplete, so its completion callback closes this
                // activity.
                PasswordSetDialog(activity,
                    activity.getString(R.string.pattern),
                    FinishOnComplete(activity)
                )
            } else {
                activity.lockView!!.displayMode = MaterialLockView.DisplayMode.Wrong
                // Clearing is posted 500 ms later on the main looper so the wrong pattern stays
                // visible briefly.
                Handler(Looper.getMainLooper()).postDelayed(
                    { activity.lockView!!.clearPattern() },
                    500
                )
            }
        }
    }

    override fun showRecognizing() {
        activity.titleText!!.text = activity.resources.getString(R.string.str_pattern_recognizing)
    }
}
