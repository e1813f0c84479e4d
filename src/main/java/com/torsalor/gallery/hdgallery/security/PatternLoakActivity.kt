/*
 * Unlocks with a drawn pattern or, on API 23+ with the fingerprint_security flag set and hardware
 * available, with a fingerprint at the same time. A drawn pattern is compared with the stored
 * "patternpassword" answer, and a match posts PatternLockRedirect with code 0. A fingerprint
 * success posts code 1. Both paths share one CancellationSignal, which the successful path cancels
 * and onDestroy cancels again. The nested classes hold the activity and read its lateinit fields,
 * so they must only fire after onCreate has set them.
 */
package com.torsalor.gallery.hdgallery.security

import android.os.Build
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.gallery.BaseActivity
import app.listeners.ClickDispatcher
import app.security.ui.FingerprintHelper
import app.security.ui.PatternLockRedirect
import app.security.ui.SecurityPrefs
import com.torsalor.gallery.hdgallery.R
import storage.AppSettings

class PatternLoakActivity : BaseActivity() {
    lateinit var patternLockView: MaterialLockView
    lateinit var authHelper: SecurityPrefs
    lateinit var titleView: TextView
    lateinit var fingerprintIcon: ImageView
    /**
     * One signal per activity instance. A cancelled CancellationSignal cannot be reused, so it is
     * created fresh in each onCreate before the listener and helper receive it.
     */
    private lateinit var cancellationSignal: CancellationSignal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pattern_loak)
        cancellationSignal = CancellationSignal()
        fingerprintIcon = findViewById(R.id.fingerprint_icon)
        authHelper = SecurityPrefs(this)
        titleView = findViewById(R.id.private_title)
        patternLockView = findViewById(R.id.privatepattern_lock)
        findViewById<Button>(R.id.btn_forgotpassword).setOnClickListener(ClickDispatcher(18, this))
        // The listener gets the same signal as the fingerprint helper, so a correct pattern also
        // stops fingerprint listening.
        patternLockView.setOnPatternListener(PatternLockListener(cancellationSignal, this))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppSettings.get(false, "fingerprint_security")) {
                val fingerprintHelper = FingerprintHelper(this, cancellationSignal)
                if (fingerprintHelper.isAvailable()) {
                    fingerprintHelper.callback = FingerprintAuthCallback(cancellationSignal, this)
                    fingerprintHelper.startListening()
                    return
                } else {
                    findViewById<View>(R.id.fingerprint_icon).visibility = View.GONE
                    return
                }
            }
            findViewById<View>(R.id.fingerprint_icon).visibility = View.GONE
            return
        }
        findViewById<View>(R.id.fingerprint_icon).visibility = View.GONE
    }

    override fun onDestroy() {
        cancellationSignal.cancel()
        super.onDestroy()
    }

    /**
     * If no pattern is stored, the view is cleared and a toast asks the user to set one. Any
     * exception during the check also clears the view so the user can draw again.
     */
    class PatternLockListener(val signal: CancellationSignal, var activity: PatternLoakActivity):MaterialLockView.OnPatternListener() {
        override fun onPatternDetected(simplePattern: String, pattern: ArrayList<*>) {
            try {
                var savedPattern = activity.authHelper.getSecurityAnswer("patternpassword")
                Log.e("TAG", "onPatternDetected")
                if (savedPattern != null) {
                    // The pattern string from the view is compared ignoring case with the stored
                    // answer.
                    if (savedPattern.equals(simplePattern, true)) {
                        signal.cancel()
                        activity.patternLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct)
                        // The redirect runs 50 ms later on the main looper, after the Correct
                        // display mode has been set.
                        Handler(Looper.getMainLooper()).postDelayed(PatternLockRedirect(activity,0), 50)
                    } else {
                        activity.titleView.text = activity.resources.getString(R.string.str_enter_correct_pattern)
                        activity.patternLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong)
                        activity.patternLockView.clearPattern()
                    }
                } else {
                    activity.patternLockView.clearPattern()
                    Toast.makeText(activity, activity.resources.getString(R.string.str_please_set_pattern_first), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                activity.patternLockView.clearPattern()
            }
        }


        /**
         * Replaces the title on each new drawing, so the wrong-pattern message set earlier lasts
         * only until the next attempt.
         */
        override fun onPatternStart() {
           activity.titleView.text = activity.resources.getString(R.string.str_pattern_recognizing)
        }
    }

    /**
     * Cancels the shared signal and posts the redirect with code 1, which separates a fingerprint
     * unlock from the pattern's code 0. Help messages are ignored, so nothing changes on screen.
     */
    class FingerprintAuthCallback(val signal: CancellationSignal, var activity: PatternLoakActivity):
        FingerprintHelper.AuthCallback {
        override fun onSuccess() {
            signal.cancel()
            Handler(Looper.getMainLooper()).postDelayed(PatternLockRedirect(activity, 1), 50)
        }

        override fun onHelp(helpString: String) {
        }
    }
}
