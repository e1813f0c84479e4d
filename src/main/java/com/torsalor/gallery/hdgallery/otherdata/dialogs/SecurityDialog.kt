package com.torsalor.gallery.hdgallery.otherdata.dialogs

import android.os.Bundle
import android.os.CancellationSignal
import android.view.View
import android.widget.TextView
import app.security.ui.FingerprintHelper
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.PinActivity
import com.torsalor.gallery.hdgallery.otherdata.views.FingerprintTab
import com.torsalor.gallery.hdgallery.otherdata.views.MyScrollView
import com.torsalor.gallery.hdgallery.otherdata.views.PatternTab
import com.torsalor.gallery.hdgallery.otherdata.views.PinTab
import com.torsalor.gallery.hdgallery.security.MaterialLockView
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

/**
 * Password protection from the settings: the PIN, pattern and fingerprint tabs, opened with the
 * extras "requiredHash" (empty to set a new protection) and "tabToShow" (a protection type: 0
 * pattern, 1 PIN, 2 fingerprint; -1 for all three). The PIN tab is [PinActivity]'s pad, set up
 * through [configure]. A confirmed hash and its type are kept in [confirmedHash]/[confirmedType]
 * for the settings screen, and the dialog closes.
 */
class SecurityDialog : PinActivity() {

    companion object {
        /** The hash confirmed by the last dialog, or null when it was closed without one. */
        @JvmField
        var confirmedHash: String? = null

        @JvmField
        var confirmedType: Int = -1

        /** The settings switch the dialog answers for: "password_protection" or "app_password_protection". */
        @JvmField
        var confirmedKey: String = "password_protection"
    }

    private var requiredPatternHash = ""
    private var firstPatternHash = ""
    private val cancellationSignal = CancellationSignal()

    /** The PIN pad's layout comes inside this dialog's layout, which holds all three tabs. */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(if (layoutResID == R.layout.tab_pin) R.layout.dialog_security else layoutResID)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        confirmedHash = null
        confirmedType = -1
        confirmedKey = intent.getStringExtra("protectionKey") ?: "password_protection"
        super.onCreate(savedInstanceState)
        val requiredHash = intent.getStringExtra("requiredHash") ?: ""
        val tabToShow = intent.getIntExtra("tabToShow", -1)
        val scrollView = findViewById<MyScrollView>(R.id.security_scroll)
        configure(requiredHash, this, scrollView)
        requiredPatternHash = requiredHash
        firstPatternHash = requiredHash

        val patternTab = findViewById<PatternTab>(R.id.security_pattern_tab)
        patternTab.scrollView = scrollView
        val patternTitle = findViewById<TextView>(R.id.security_pattern_title)
        val lockView = findViewById<MaterialLockView>(R.id.security_pattern_lock)
        lockView.setOnPatternListener(object : MaterialLockView.OnPatternListener() {
            override fun onPatternStart() {
                scrollView.isScrollable = false
            }

            override fun onPatternDetected(simplePattern: String, pattern: ArrayList<*>) {
                scrollView.isScrollable = true
                val hash = patternHash(simplePattern)
                when {
                    firstPatternHash.isEmpty() -> {
                        firstPatternHash = hash
                        lockView.clearPattern()
                        patternTitle.setText(R.string.str_redraw_your_pattern)
                    }
                    firstPatternHash == hash -> onHashMatched(0, hash)
                    else -> {
                        lockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong)
                        patternTitle.setText(R.string.str_enter_correct_pattern)
                        if (requiredPatternHash.isEmpty()) {
                            firstPatternHash = ""
                        }
                    }
                }
            }
        })

        val fingerprintTab = findViewById<FingerprintTab>(R.id.security_fingerprint_tab)
        val helper = FingerprintHelper(this, cancellationSignal)
        if (helper.isAvailable) {
            helper.callback = object : FingerprintHelper.AuthCallback {
                override fun onSuccess() = onHashMatched(2, "")
                override fun onHelp(helpString: String) {
                    findViewById<TextView>(R.id.security_fingerprint_text).text = helpString
                }
            }
            helper.startListening()
        }

        val tabs = listOf(patternTab, findViewById<PinTab>(R.id.pin_lock_holder), fingerprintTab)
        val buttons = listOf<View>(
            findViewById(R.id.security_tab_pattern), findViewById(R.id.security_tab_pin), findViewById(R.id.security_tab_fingerprint)
        )
        fun show(type: Int) = tabs.forEachIndexed { index, tab -> tab.visibility = if (index == type) View.VISIBLE else View.GONE }
        buttons.forEachIndexed { index, button ->
            button.setOnClickListener { show(index) }
            if (tabToShow != -1) button.visibility = View.GONE
        }
        show(if (tabToShow in 0..2) tabToShow else 1)
    }

    private fun patternHash(pattern: String): String {
        val digest = MessageDigest.getInstance("SHA-1").digest(pattern.toByteArray(Charsets.UTF_8))
        return String.format(Locale.getDefault(), "%0" + (digest.size * 2) + "x", BigInteger(1, digest)).lowercase(Locale.getDefault())
    }

    /** A hash entered twice, or matching the required one: it is handed to the settings screen. */
    override fun onHashMatched(hashId: Int, hash: String) {
        confirmedHash = hash
        confirmedType = hashId
        cancellationSignal.cancel()
        finish()
    }
}
