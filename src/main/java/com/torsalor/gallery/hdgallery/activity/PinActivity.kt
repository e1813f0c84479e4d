/*
 * Runs a numeric PIN pad that checks entries against a stored SHA-1 hash. Each key press adds a
 * digit through appendDigit, which refreshes the masked display. Once the hex SHA-1 of the entry
 * equals requiredHash, the match is reported to hashListener. onCreate loads the password_hash
 * preference into all three hash fields and makes the activity its own listener, so a match opens
 * HiddenActivity. configure lets a host swap in another target hash and listener.
 */
package com.torsalor.gallery.hdgallery.activity

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.callback.PinPadClickHandler
import app.gallery.BaseActivity as ViewerHost
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyScrollView
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView
import com.torsalor.gallery.hdgallery.otherdata.views.PinTab
import utils.ToastUtils
import listeners.HashListener
import listeners.PinConfigurer
import app.gallery.media.SettingsProvider
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

open class PinActivity : ViewerHost(), HashListener, PinConfigurer {

    companion object {
        const val ZERO_VALUE: Int = 0
    }


    /**
     * This is empty when no PIN is stored, and onHashMatched relies on that to decide whether to
     * save the hash.
     */
    @JvmField
    var savedHash = ""
    var requiredHash = ""

    @JvmField
    var enteredPin = ""

    /** The hash of the first entry, or of the stored PIN, that the next entry must match. */
    @JvmField
    var firstPin = ""

    public lateinit var hashListener: HashListener

    fun appendDigit(number: String?) {
        // An entry stops growing at 10 characters, and further presses are ignored.
        if (this.enteredPin.length < 10) {
            this.enteredPin = "${this.enteredPin}$number"
            updatePinDisplay()
        }
    }

    fun updatePinDisplay() {
        findViewById<MyTextView>(R.id.pin_lock_current_pin).text = "*".repeat(this.enteredPin.length)
        // The check runs after every digit, so a correct PIN is accepted without pressing ok. An
        // empty requiredHash never matches here.
        if (requiredHash.isNotEmpty() && requiredHash == sha1Hash()) {
            hashListener.onHashMatched(1, requiredHash)
        }
    }

    fun sha1Hash(): String {
        MessageDigest.getInstance("SHA-1").apply {
            update(enteredPin.toByteArray(Charset.forName("UTF-8")))
            val digest = digest()
            // The width is twice the byte count, so SHA-1's 20 bytes give "%040x", which pads the
            // result to 40 hex digits with leading zeros. BigInteger(1, …) reads the bytes as a
            // positive number, so no minus sign appears.
            return String.format(Locale.getDefault(), "%0" + (digest.size * 2) + "x", BigInteger(1, digest)).lowercase(Locale.getDefault())
        }
    }

    override fun onHashChanged(hash: Boolean) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.tab_pin)
        ToastUtils.updateTextColors(this, findViewById<PinTab>(R.id.pin_lock_holder), 0, 6)

        // Each key passes its own code to PinPadClickHandler: pin_0 uses ZERO_VALUE, pin_1 to
        // pin_9 use 3 to 11, clear uses 1 and ok uses 2.
        findViewById<MyTextView>(R.id.pin_0).setOnClickListener(PinPadClickHandler(this, ZERO_VALUE))
        findViewById<MyTextView>(R.id.pin_1).setOnClickListener(PinPadClickHandler(this, 3))
        findViewById<MyTextView>(R.id.pin_2).setOnClickListener(PinPadClickHandler(this, 4))
        findViewById<MyTextView>(R.id.pin_3).setOnClickListener(PinPadClickHandler(this, 5))
        findViewById<MyTextView>(R.id.pin_4).setOnClickListener(PinPadClickHandler(this, 6))
        findViewById<MyTextView>(R.id.pin_5).setOnClickListener(PinPadClickHandler(this, 7))
        findViewById<MyTextView>(R.id.pin_6).setOnClickListener(PinPadClickHandler(this, 8))
        findViewById<MyTextView>(R.id.pin_7).setOnClickListener(PinPadClickHandler(this, 9))
        findViewById<MyTextView>(R.id.pin_8).setOnClickListener(PinPadClickHandler(this, 10))
        findViewById<MyTextView>(R.id.pin_9).setOnClickListener(PinPadClickHandler(this, 11))
        findViewById<MyTextView>(R.id.pin_c).setOnClickListener(PinPadClickHandler(this, 1))
        findViewById<ImageView>(R.id.pin_ok).setOnClickListener(PinPadClickHandler(this, 2))

        findViewById<ImageView>(R.id.pin_ok).setColorFilter(ToastUtils.baseConfig(this).primaryColor(), PorterDuff.Mode.SRC_IN)

val config = SettingsProvider.config(this)
// An absent key reads as empty, which onHashMatched treats as no stored PIN.
val savedPassword = config.prefs.getString("password_hash", "")!!
savedHash = savedPassword
        requiredHash = savedHash
        firstPin = savedHash
        hashListener = this

    }

    override fun onHashMatched(hashId: Int, hash: String) {
        // With no stored hash this was the confirmed new PIN: it becomes the stored one.
        if (savedHash.isEmpty()) {
            SettingsProvider.config(this).prefs.edit().putString("password_hash", hash).apply()
        }
        // This activity is not finished, so Back from HiddenActivity returns to the pad.
        startActivity(Intent(this, HiddenActivity::class.java))

    }
    override fun onResume() {
        super.onResume()
        if (NewSettingActivity.pendingAuthCheck) {
            // The flag is cleared before recreate, so the recreated activity's onResume sees false
            // and does not recreate again.
            NewSettingActivity.pendingAuthCheck = false
            recreate()
        }
    }
    override fun configure(
        requiredHash: String,
        listener: HashListener,
        scrollView: MyScrollView
    ) {
        // All three hash fields get the same value, as in onCreate, so the next matching entry is
        // reported to the given listener.
        this.savedHash = requiredHash
        this.requiredHash = requiredHash
        this.firstPin = requiredHash
        this.hashListener = listener

    }

    fun findCachedView(id: Int): View? = findViewById(id)
}
