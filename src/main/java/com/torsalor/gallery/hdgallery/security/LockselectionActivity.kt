/*
 * Builds the lock settings screen. It paints the background, titles and icons according to whether
 * the stored background color is exactly black. It then sets the PIN and pattern switches from the
 * secrets stored in SecurityPrefs and shows the fingerprint row only on API 23+ when
 * FingerprintHelper reports availability. Every row and the back arrow gets a
 * LockSelectionClickListener, and three switches get a LockselectionToggleListener, each tagged
 * with an integer code. onResume re-reads the stored secrets so the two lock switches follow
 * changes made on other screens.
 */
package com.torsalor.gallery.hdgallery.security

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.SwitchCompat
import android.graphics.Color
import app.gallery.BaseActivity
import app.gallery.media.SettingsProvider
import app.security.ui.FingerprintHelper
import app.security.ui.LockSelectionClickListener
import app.security.ui.LockselectionToggleListener
import app.security.ui.SecurityPrefs
import androidx.core.content.ContextCompat
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.views.CustomTextview
import storage.AppSettings
import utils.ToastUtils

class LockselectionActivity : BaseActivity() {

    lateinit var pinSwitch: SwitchCompat
    lateinit var patternSwitch: SwitchCompat
    lateinit var deleteSwitch: SwitchCompat
    lateinit var fingerprintSwitch: SwitchCompat
    /**
     * Created in onCreate before any read, so onResume, which always runs after onCreate, can use
     * it safely as a lateinit.
     */
    lateinit var authHelper: SecurityPrefs
    lateinit var fingerprintLayout: LinearLayout

    /**
     * Closes the screen directly rather than going through the back arrow's listener, which uses
     * code 6.
     */
    override fun onBackPressed() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lockselectionactivity)
        authHelper = SecurityPrefs(this)
        val llMainLockSecurity: LinearLayout = findViewById(R.id.ll_main_lock_security)
        ToastUtils.applyToView(this, llMainLockSecurity, 0, 6)
        // Dark theme: black background with white text and icons
        if (SettingsProvider.get(this).getBackgroundColor() == Color.BLACK) {
            findViewById<LinearLayout>(R.id.ll_main_lock_security).setBackgroundColor(
                Color.BLACK
            )
            // The same six titles and five icons are repeated in both branches, so a new label
            // must be added to both lists or it keeps its layout color in one theme.
            for (textView in listOf(
                findViewById<CustomTextview>(R.id.foldername),
                findViewById<CustomTextview>(R.id.active_security_item_title_pattern),
                findViewById<CustomTextview>(R.id.active_security_item_title_pin),
                findViewById<CustomTextview>(R.id.active_security_fingerprint_item_title),
                findViewById<CustomTextview>(R.id.active_security_my),
                findViewById<CustomTextview>(R.id.security_body_apply_on)
            )) textView.setTextColor(Color.WHITE)
            for (imageView in listOf(
                findViewById<ImageView>(R.id.active_security_icon_pattern),
                findViewById<ImageView>(R.id.active_security_icon_pin),
                findViewById<ImageView>(R.id.active_security_fingerprint_icon),
                findViewById<ImageView>(R.id.img_lock_app),
                findViewById<ImageView>(R.id.back)
            )) imageView.setColorFilter(ContextCompat.getColor(this, R.color.white))
        } else {
            // Any color other than exactly Color.BLACK, such as a very dark gray, lands here and
            // gets the white background with black text.
            findViewById<LinearLayout>(R.id.ll_main_lock_security).setBackgroundColor(
                Color.WHITE
            )
            for (textView in listOf(
                findViewById<CustomTextview>(R.id.foldername),
                findViewById<CustomTextview>(R.id.active_security_item_title_pattern),
                findViewById<CustomTextview>(R.id.active_security_item_title_pin),
                findViewById<CustomTextview>(R.id.active_security_fingerprint_item_title),
                findViewById<CustomTextview>(R.id.active_security_my),
                findViewById<CustomTextview>(R.id.security_body_apply_on)
            )) textView.setTextColor(Color.BLACK)
            for (imageView in listOf(
                findViewById<ImageView>(R.id.active_security_icon_pattern),
                findViewById<ImageView>(R.id.active_security_icon_pin),
                findViewById<ImageView>(R.id.active_security_fingerprint_icon),
                findViewById<ImageView>(R.id.img_lock_app),
                findViewById<ImageView>(R.id.back)
            )) imageView.setColorFilter(ContextCompat.getColor(this, R.color.black))
        }


        // Bound after theming and before any listener is attached, because the code below and
        // onResume both read these fields.
        pinSwitch = findViewById(R.id.active_security_switch_pin)
        patternSwitch = findViewById(R.id.active_security_switch_pattern)
        deleteSwitch = findViewById(R.id.security_body_apply_delete_switch)
        fingerprintSwitch = findViewById(R.id.active_security_fingerprint_switch)
        fingerprintLayout = findViewById(R.id.ll_active_security_fingerprint)

        // Click codes on this screen are 6 for back, 0 for the forgot row, 1 for pattern, 2 for
        // PIN, 3 for delete, 4 for fingerprint and 5 for the start row, so each target has its own
        // number.
        findViewById<ImageView>(R.id.back).setOnClickListener(LockSelectionClickListener(this, 6))
        findViewById<RelativeLayout>(R.id.forgetpw).setOnClickListener(LockSelectionClickListener(this, 0))
        // A stored PIN wins: if both a PIN and a pattern answer exist, only the PIN switch is on.
        // If neither exists, both switches keep their layout default.
        val pinOrPattern = authHelper.getPinOrPattern()
        val patternPassword = authHelper.getSecurityAnswer("patternpassword")
        if (pinOrPattern != null) {
            pinSwitch.isChecked = true
            patternSwitch.isChecked = false

        } else if (patternPassword != null) {
            patternSwitch.isChecked = true
            pinSwitch.isChecked = false
        }
        // FingerprintHelper is only built on API 23 (M) and up. It gets a null signal here because
        // only availability is queried and no listening starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (FingerprintHelper(
                    this,
                    null
                ).isAvailable()
            ) {
                fingerprintLayout.visibility = View.VISIBLE
            } else {
                fingerprintLayout.visibility = View.GONE
            }
        } else {
            fingerprintLayout.visibility = View.GONE
        }
        findViewById<View>(R.id.ll_active_security_pattern).setOnClickListener(LockSelectionClickListener(this, 1))
        // The toggle listeners are attached after the initial isChecked assignments, so those
        // assignments do not reach them. The assignments in onResume happen with listeners
        // attached, so a real state change there does reach them.
        patternSwitch.setOnCheckedChangeListener(LockselectionToggleListener(this, 0))
        findViewById<View>(R.id.ll_active_security_pin)
            .setOnClickListener(LockSelectionClickListener(this, 2))
        pinSwitch.setOnCheckedChangeListener(LockselectionToggleListener(this, 1))
        // The delete and fingerprint switches are not clickable. Their rows take the click (codes
        // 3 and 4), and the switch only shows the AppSettings flag, which is false when unset.
        // onResume does not refresh these two.
        deleteSwitch.isChecked = AppSettings.get(false, "password_on_delete")
        deleteSwitch.isClickable = false;

        findViewById<View>(R.id.ll_security_body_apply_delete).setOnClickListener(LockSelectionClickListener(this, 3))
        fingerprintSwitch.isChecked = AppSettings.get(false, "fingerprint_security")
        fingerprintSwitch.isClickable = false
        findViewById<View>(R.id.ll_active_security_fingerprint)
            .setOnClickListener(LockSelectionClickListener(this, 4))
        // Unlike the delete and fingerprint switches, the start switch stays clickable. It has
        // both a row click (code 5) and a toggle listener (code 2).
        findViewById<SwitchCompat>(R.id.active_security_my_switch).isChecked =
            AppSettings.get(false, "password_on_start")
        findViewById<LinearLayout>(R.id.ll_active_mm).setOnClickListener(LockSelectionClickListener(this,5));
        (findViewById<SwitchCompat>(R.id.active_security_my_switch)).setOnCheckedChangeListener(
            LockselectionToggleListener(this, 2)
        )
    }

    override fun onResume() {
        super.onResume()
        // Any exception while reading prefs is swallowed, which leaves the switches as they were.
        try {
            val pinOrPattern = authHelper.getPinOrPattern()
            val patternPassword = authHelper.getSecurityAnswer("patternpassword")
            if (pinOrPattern != null) {
                pinSwitch.isChecked = true
                patternSwitch.isChecked = false

            } else if (patternPassword != null) {
                patternSwitch.isChecked = true
                pinSwitch.isChecked = false
            }

        } catch (e: Exception) {

        }
    }

    /**
     * Only forwards to findViewById, with no caching of its own, and returns null for an id absent
     * from the layout.
     */
    fun findCachedView(id: Int): View? = findViewById(id)
}
