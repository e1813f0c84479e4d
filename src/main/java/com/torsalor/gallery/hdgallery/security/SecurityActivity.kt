/*
 * Shows the security settings screen, with three switches that only display stored flags: the
 * password flag comes from SecurityPrefs' preferences, and the password-on-start and fingerprint
 * flags come from AppSettings. The switches themselves are made non-clickable. Taps on their rows,
 * on the back icon and on the toolbar navigation each go to a SecuritySettingsClickListener built
 * with this activity and a distinct code from 0 to 4. The fingerprint row is shown only on API 23
 * and above, and only when FingerprintHelper reports it is available.
 */
package com.torsalor.gallery.hdgallery.security

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import app.gallery.BaseActivity
import app.security.ui.FingerprintHelper
import app.security.ui.SecurityPrefs
import app.security.ui.SecuritySettingsClickListener
import com.torsalor.gallery.hdgallery.R
import storage.AppSettings

class SecurityActivity : BaseActivity() {
    @JvmField
    var passwordSwitch: SwitchCompat? = null
    @JvmField
    var startSwitch: SwitchCompat? = null
    private var back: ImageView? = null
    private var fingerprintLayout: LinearLayout? = null
    @JvmField
    var deleteSwitch: SwitchCompat? = null
    /**
     * Assigned at the start of onCreate, before the password switch reads its prefs; reading it
     * earlier throws because it is lateinit.
     */
    lateinit var authHelper: SecurityPrefs
    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security)
        this.authHelper = SecurityPrefs(this)
        toolbar = findViewById(R.id.toolbar)
        passwordSwitch = findViewById(R.id.active_security_switch)
        startSwitch =
            findViewById(R.id.security_body_apply_start_switch)
        deleteSwitch =
            findViewById(R.id.active_security_fingerprint_switch)
        fingerprintLayout =
            findViewById(R.id.ll_active_security_fingerprint)
        back = findViewById(R.id.back)

        // The back icon (code 0) and the toolbar navigation (code 4) use the same listener class
        // with different codes.
        back!!.setOnClickListener(SecuritySettingsClickListener(this, 0))
        setToolbar(toolbar)
        toolbar!!.setNavigationOnClickListener(
            SecuritySettingsClickListener(
                this,
                4
            )
        )
        // FingerprintHelper is only constructed on API 23 and above; on older versions the row is
        // hidden without calling it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (FingerprintHelper(this, null).isAvailable) {
                fingerprintLayout!!.visibility = View.VISIBLE

            } else {
                fingerprintLayout!!.visibility = View.GONE

            }
        } else {
            fingerprintLayout!!.visibility = View.GONE

        }
        passwordSwitch!!.isChecked = authHelper.prefs.getBoolean("password", false)
        // With clicking off, the switch only mirrors the stored value, and the row's listener with
        // code 1 is the place that reacts to taps.
        passwordSwitch!!.isClickable = false
        findViewById<View>(R.id.ll_active_security).setOnClickListener(
            SecuritySettingsClickListener(
                this,
                1
            )
        )
        startSwitch!!.isChecked = AppSettings.get(
            false,
            "password_on_start"
        )
        startSwitch!!.isClickable = false
        findViewById<View>(R.id.ll_security_body_apply_start).setOnClickListener(
            SecuritySettingsClickListener(
                this,
                2
            )
        )
        // Both AppSettings flags default to false when absent.
        deleteSwitch!!.isChecked = AppSettings.get(false, "fingerprint_security")
        deleteSwitch!!.isClickable = false
        // Although it is named deleteSwitch, this switch is bound to the fingerprint view and the
        // "fingerprint_security" flag; its row uses code 3 and cannot be tapped while it is GONE.
        findViewById<View>(R.id.ll_active_security_fingerprint).setOnClickListener(
            SecuritySettingsClickListener(
                this,
                3
            )
        )
    }
}
