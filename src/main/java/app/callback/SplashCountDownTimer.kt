/*
 * Splash-screen timer that acts only when it finishes. If the ads preferences set show_popup, it
 * shows a non-cancelable dialog; otherwise it routes to the next screen. With password_on_start
 * on, a stored PIN leads to PinLoakActivity, or else a stored pattern leads to
 * PatternLoakActivity. In the remaining cases MainActivity opens when the required permissions are
 * held and PermissionActivity when they are not. Each routing branch finishes the splash activity.
 */
package app.callback

import android.content.Intent
import android.os.CountDownTimer
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.activity.PermissionActivity
import com.torsalor.gallery.hdgallery.activity.SplashActivity
import com.torsalor.gallery.hdgallery.security.PatternLoakActivity
import com.torsalor.gallery.hdgallery.security.PinLoakActivity
import app.listeners.ClickDispatcher
import storage.AppSettings
import utils.ToastUtils

class SplashCountDownTimer(
    private val activity: SplashActivity,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000L) {

    override fun onTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000
    }

    override fun onFinish() {
        val prefs = SplashActivity.adsPrefs
        // adsPrefs must be set before the timer finishes, or the !! throws. A missing key counts
        // as false.
        val showPopup = prefs!!.getBoolean("show_popup", false)

        if (showPopup) {
            // Custom dialog is shown
            AlertDialog.Builder(activity).also { builder ->
                val dialogView = activity.layoutInflater.inflate(R.layout.dialog_app_open, null)
                // The inflated dialog_app_open layout becomes the dialog body. Its views are
                // looked up on dialogView itself rather than through the dialog.
                builder.setView(dialogView)
                val dialog = builder.create()
                dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                // Neither back presses nor touches outside dismiss the dialog.
                dialog.setCancelable(false)
                dialog.setCanceledOnTouchOutside(false)
                dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
                dialog.setOnShowListener(DialogShowHandler(0))
                dialog.show()

                // Отримуємо кнопку
                val rateButton = dialogView.findViewById<Button>(R.id.rate_btn)
                val txt = dialogView.findViewById<TextView>(R.id.txt)

                // Встановлюємо текст та обробник кліку
                try {
                    // Any exception while setting the text or the click listener is dropped,
                    // leaving the shown dialog without them. A missing dialog_text key sets null,
                    // which shows as empty text.
                    val prefs =
                        SplashActivity.adsPrefs
                    txt.text = prefs!!.getString("dialog_text", null)

                    rateButton.setOnClickListener(ClickDispatcher(4, activity))

                } catch (e: Exception) {

                }
            }

        } else {
            // Defaults to false when the setting is absent.
            val passwordOnStart = AppSettings.getValue(false, "password_on_start") as Boolean
            if (passwordOnStart) {
                // Checked first, so when getPinOrPattern returns non-null, PinLoakActivity opens
                // even if a pattern answer is also stored.
                if (activity.securityPrefs!!.getPinOrPattern() != null) {
                    activity.startActivity(
                        Intent(
                            activity.applicationContext,
                            PinLoakActivity::class.java
                        )
                    )
                    // Applied right after startActivity so the enter and exit animations replace
                    // the default transition.
                    activity.overridePendingTransition(R.anim.enter, R.anim.exit)
                    activity.finish()
                } else {
                    // Otherwise a stored patternpassword answer opens PatternLoakActivity. With
                    // neither stored, the flow ends in the same permission check used when
                    // password_on_start is off.
                    if (activity.securityPrefs!!.getSecurityAnswer("patternpassword") != null) {
                        activity.startActivity(
                            Intent(
                                activity.applicationContext,
                                PatternLoakActivity::class.java
                            )
                        )
                        activity.overridePendingTransition(R.anim.enter, R.anim.exit)
                        activity.finish()
                    } else if (ToastUtils.hasPermissions(
                            activity,
                            ToastUtils.getRequiredPermissions(activity)
                        )
                    ) {
                        activity.startActivity(Intent(activity, MainActivity::class.java))
                        activity.finish()
                    } else {
                        activity.startActivity(Intent(activity, PermissionActivity::class.java))
                        activity.finish()

                    }
                }
            } else {
                // When hasPermissions reports the required permissions as held, MainActivity
                // opens; otherwise PermissionActivity opens.
                if (ToastUtils.hasPermissions(
                        activity,
                        ToastUtils.getRequiredPermissions(activity)
                    )
                ) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                    activity.finish()
                } else {
                    activity.startActivity(Intent(activity, PermissionActivity::class.java))
                    activity.finish()
                }
            }

        }
    }

}
