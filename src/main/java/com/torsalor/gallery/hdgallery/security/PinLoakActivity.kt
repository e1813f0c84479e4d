/*
 * Unlocks with a PIN typed into PinLockView or, on API 23+ with fingerprint_security set and
 * hardware available, with a fingerprint. The inner listener reads the stored PIN from
 * SecurityPrefs on every digit change and again on completion. A match during typing opens
 * HiddenActivity and finishes at once. A match on completion cancels the signal and posts
 * PinLockRedirect with code 0 after 50 ms, and a fingerprint success posts code 1. The shared
 * CancellationSignal is also cancelled in onDestroy.
 */
package com.torsalor.gallery.hdgallery.security

import android.content.Intent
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
import app.security.ui.PinLockRedirect
import app.security.ui.SecurityPrefs
import com.andrognito.pinlockview.PinLockView
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.HiddenActivity
import storage.AppSettings

class PinLoakActivity : BaseActivity() {

    lateinit var subtitleView: TextView
    lateinit var pinLockView: PinLockView
    lateinit var authHelper: SecurityPrefs
    lateinit var titleView: TextView
    lateinit var fingerprintIcon: ImageView
    lateinit var forgotButton: Button
    private lateinit var cancellationSignal : CancellationSignal
    /**
     * As an inner class it reads the activity's fields directly. It is created with the activity
     * but receives calls only after it is attached in onCreate, once those fields are set.
     */
    private val pinListener = PinLockListener()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_loak)
        cancellationSignal = CancellationSignal()
        fingerprintIcon = findViewById(R.id.fingerprint_icon)
        authHelper = SecurityPrefs(this)
        subtitleView = findViewById(R.id.txt_subtitle)
        titleView = findViewById(R.id.private_title)
        pinLockView = findViewById(R.id.privatepattern_lock)
        forgotButton = findViewById(R.id.btn_forgotpassword)

        pinLockView.setPinLockListener(pinListener)
        forgotButton.setOnClickListener(ClickDispatcher(19, this))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppSettings.get(false, "fingerprint_security")) {
                val fingerprintHelper = FingerprintHelper(this, cancellationSignal)
                if (fingerprintHelper.isAvailable()) {
                    // Does the same as the pattern screen's callback: cancels the signal, then
                    // posts redirect code 1 after 50 ms.
                    fingerprintHelper.callback = object : FingerprintHelper.AuthCallback {
                        override fun onSuccess() {
                            cancellationSignal.cancel()
                            Handler(Looper.getMainLooper()).postDelayed(PinLockRedirect(this@PinLoakActivity, 1), 50)
                        }
                        override fun onHelp(helpString: String) {
                        }
                    }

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

    /**
     * When unlocking through the match during typing, the signal is not cancelled there, so this
     * is where fingerprint listening stops.
     */
    override fun onDestroy() {
        cancellationSignal.cancel()
        super.onDestroy()
    }

    inner class PinLockListener : com.andrognito.pinlockview.PinLockListener {
        override fun onPinChange(pinLength: Int, intermediatePin: String) {
            try {
                // With a stored PIN of "1234", the partial entry "1234" matches here before any
                // completion handling. A stored "12" would match after only two digits.
                var savedPin = authHelper.getPinOrPattern()
                Log.e("TAG", "onPatternDetected")
                if (savedPin != null) {
                    // A partial entry that already matches the saved PIN unlocks right away
                    if (savedPin.equals(intermediatePin,true)) {
                        startActivity(Intent(this@PinLoakActivity, HiddenActivity::class.java))
                        finish()
                    } else if (intermediatePin.length >= savedPin.length) {
                        titleView.text = "Enter Correct Pin"
                    }
                } else {
                    // With no PIN stored, this toast appears on every digit typed.
                    Toast.makeText(this@PinLoakActivity, "Please Set Pin First!", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                pinLockView.resetPinLockView()
            }
        }

        override fun onComplete(pin: String) {
            try {
                var savedPin = authHelper.getPinOrPattern()
                if (savedPin != null) {
                    // Comparison ignores case, as in the typing check, and cancelling first stops
                    // fingerprint listening before the delayed redirect.
                    if (savedPin.equals(pin,true)) {
                        cancellationSignal.cancel()
                        Handler(Looper.getMainLooper()).postDelayed(PinLockRedirect(this@PinLoakActivity, 0), 50)
                    } else {
                        titleView.text = "Enter Correct Pin"
                        // The "Wrong Pin!" toast only shows for a 4-character entry. Other lengths
                        // just set the title and reset the view.
                        if(pin.length == 4)Toast.makeText(this@PinLoakActivity, "Wrong Pin!", Toast.LENGTH_SHORT).show()
                        pinLockView.resetPinLockView()
                    }
                } else{
                    pinLockView.resetPinLockView()
                    Toast.makeText(this@PinLoakActivity, "Please Set Pin First!", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                pinLockView.resetPinLockView()
            }
        }

        /**
         * Clearing the entry only logs and does not change the title.
         */
        override fun onEmpty() {
            Log.d("TAG", "Pin empty")
        }
    }
}
