/*
 * Runs the splash startup: it requests a Firebase messaging token, records the current weekday in
 * the "ads" preferences and checks for a validated network connection. When online, it resets a
 * set of ad and update-dialog settings in those preferences. It then either starts a 5-second
 * countdown or loads media in the background through SplashLoadMediaTask, which happens at most
 * once per install. Offline, it goes straight to the countdown. adsPrefs and adsEditor are static
 * and stay null until initActivity has run.
 */
package com.torsalor.gallery.hdgallery.activity

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.gallery.BaseActivity
import app.callback.CallbackDispatcher
import app.callback.SplashCountDownTimer
import app.callback.SplashLoadMediaTask
import com.torsalor.gallery.hdgallery.R
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import helpers.BackgroundExecutor
import app.security.ui.SecurityPrefs
import app.gallery.media.SettingsProvider
import java.text.SimpleDateFormat
import java.util.Date

class SplashActivity : BaseActivity() {
    companion object {
        @JvmField var adsPrefs: SharedPreferences? = null
        var adsEditor: SharedPreferences.Editor? = null
        fun startCountdown(splashActivity: SplashActivity) {
            // 5 * 1000L is 5000 milliseconds, the length passed to SplashCountDownTimer.
            SplashCountDownTimer(splashActivity, 5 * 1000L).start()
        }
    }

    lateinit var securityPrefs: SecurityPrefs

    override fun initActivity() {
        setContentView(R.layout.activity_splash)



        FirebaseMessaging.getInstance().token.addOnCompleteListener(CallbackDispatcher(2))

        securityPrefs = SecurityPrefs(this)
        adsPrefs = getSharedPreferences("ads", MODE_PRIVATE)
        adsEditor = adsPrefs!!.edit()

        // EEEE gives the full weekday name in the default locale, so changing the locale alone
        // also makes the stored day differ.
        val format = SimpleDateFormat("EEEE")
        val weekday = format.format(Date())
        // isFirst defaults to true, so only the first launch takes this branch, and the branch
        // clears the flag at once.
        if (adsPrefs!!.getBoolean("isFirst", true)) {
            adsEditor!!.putBoolean("isFirst", false).apply()
            if (adsPrefs!!.getString("days", null) == null) {
                adsEditor!!.putString("days", weekday).apply()
            }
        } else {
            // a stored day is required once the first launch is done
            adsPrefs!!.getString("days", null)!!
            // Example: if days holds Monday and today is Tuesday, Tuesday replaces it. On the same
            // day, nothing is written.
            if (adsPrefs!!.getString("days", null) != weekday) {
                adsEditor!!.putString("days", weekday).apply()
            }
        }



        val connMgr = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkAvailable = try {
            // From API 23 on, only a network the system has validated counts, so a connection
            // without working internet reads as offline. Any exception is also treated as offline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val capabilities = connMgr.getNetworkCapabilities(connMgr.activeNetwork)
                capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
            } else {
                val networkInfo = connMgr.activeNetworkInfo
                networkInfo != null && networkInfo.isConnectedOrConnecting
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        if (networkAvailable) {
            FirebaseRemoteConfig.getInstance()

            val bannerAdUnitId = resources.getString(R.string.live_banner_ad_unit_id)
            // commit writes synchronously and apply writes in the background. Both update the
            // in-memory values at once, so later reads in this process see these defaults either
            // way.
            adsEditor!!.putString("skip_ads_activity_array", "").commit()
            adsEditor!!.putBoolean("is_back_press_inter_show", false).commit()
            adsEditor!!.putBoolean("IsRedirectToNewApp", false).commit()
            adsEditor!!.putString("Link_RedirectToNewApp", "").commit()
            adsEditor!!.putBoolean("is_app_update_forcefully_not", false).commit()

            adsEditor!!.putString("interstitial_id", "").apply()
            adsEditor!!.putString("banner_id", bannerAdUnitId).apply()
            adsEditor!!.putString("native_advanced_id", "").apply()
            adsEditor!!.putString("open_ads_id", "").apply()
            adsEditor!!.putString("dialog_text", "New App version available please, update Application.").apply()
            adsEditor!!.putString("dialog_link", "https://play.google.com/store/apps/details?id=com.torsalor.gallery.hdgallery").apply()

            adsEditor!!.putBoolean("show_popup", false).apply()
            adsEditor!!.putBoolean("open_ad_show", false).apply()
            adsEditor!!.putBoolean("isDialogue_Nativeshow", false).apply()
            // Because this is false, the Back press in PermissionActivity skips the exit sheet.
            adsEditor!!.putBoolean("app_Exit_dialog", false).apply()

            adsEditor!!.putBoolean("interstitial_ad_show", false).apply()
            adsEditor!!.putString("interstitial_show_count", "3").apply()
            adsEditor!!.putString("interstitial_Cap_Minutes", "1").apply()
            adsEditor!!.putString("AppOpen_Cap_Minutes", "1").apply()
            adsEditor!!.putBoolean("Splash_open_ad", false).apply()

            // Trace: with app_run_count still 0, the app sets the flag and starts the countdown.
            // An install that has run before but lacks the flag gets the flag and the background
            // media load. Every later launch sees the flag and only counts down.
            if (SettingsProvider.config(this).prefs.getBoolean("were_favorites_migrated", false)) {
                startCountdown(this)
            } else if (SettingsProvider.config(this).prefs.getInt("app_run_count", 0) == 0) {
                SettingsProvider.config(this).prefs.edit().putBoolean("were_favorites_migrated", true).apply()
                startCountdown(this)
            } else {
                SettingsProvider.config(this).prefs.edit().putBoolean("were_favorites_migrated", true).apply()
                BackgroundExecutor.execute(SplashLoadMediaTask(this))
            }
        } else {
            startCountdown(this)
        }
    }
}
