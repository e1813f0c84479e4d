/*
 * Sets up process-wide services once when the app process starts: OneSignal push messaging,
 * Firebase, Hawk storage and a CustomActivityOnCrash error screen. onCreate runs these in sequence
 * and keeps the "language" preferences in languagePref. It also registers the same instance as a
 * callback for every activity's lifecycle and as an observer of the whole process's lifecycle.
 */
package com.torsalor.gallery.hdgallery

import android.app.Activity
import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import base.putInt
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.config.CaocConfig
import com.google.firebase.FirebaseApp
import com.onesignal.OneSignal
import com.onesignal.debug.LogLevel
import com.orhanobut.hawk.Hawk
import com.orhanobut.hawk.HawkBuilder
import com.torsalor.gallery.hdgallery.activity.SplashActivity

class MyApplication : Application(), Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

    // App id passed to the SDK on startup.
    val appId = "YOUR_APP_ID"

    /**
     * Bound in onCreate to the "language" preferences file; reading it before onCreate runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var languagePref: SharedPreferences

    override fun onCreate() {
        super.onCreate()

        getSharedPreferences("ads", MODE_PRIVATE)
        languagePref = getSharedPreferences("language", MODE_PRIVATE)

        // The log level is set before initWithContext, so the SDK's startup messages are logged
        // too.
        OneSignal.Debug.logLevel = LogLevel.VERBOSE
        OneSignal.initWithContext(this, appId)

        if (this::languagePref.isInitialized &&
            languagePref.getInt("selected_language", 0) == 0
        ) {
            languagePref.putInt("selected_language", 0)
        }
        registerActivityLifecycleCallbacks(this)
        FirebaseApp.initializeApp(this)
        Hawk.init(this)
        val settings = HawkBuilder(this)
        settings.build()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Replace the current configuration, carrying over its errorDrawable, restartActivityClass
        // and errorActivityClass values.
        val current = CustomActivityOnCrash.getConfig()
        val builder = CaocConfig()
        // errorDrawable and restartActivityClass are overwritten below, so only errorActivityClass
        // actually keeps the value from the current configuration.
        builder.errorDrawable = current.errorDrawable
        builder.restartActivityClass = current.restartActivityClass
        builder.errorActivityClass = current.errorActivityClass
        builder.backgroundMode = 0
        builder.isEnabled = true
        // On a crash the error screen shows neither the error details nor a restart button.
        builder.isShowErrorDetails = false
        builder.isShowRestartButton = false
        builder.isLogErrorOnRestart = false
        builder.isTrackActivities = true
        // The library treats a crash within 2000 ms of the previous one as a crash loop and does
        // not open the error screen again.
        builder.minTimeBetweenCrashesMs = 2000
        builder.errorDrawable = R.mipmap.ic_launcher
        // Restarts after a crash begin at SplashActivity.
        builder.restartActivityClass = SplashActivity::class.java
        // The whole builder replaces the previous configuration, so any field not set here takes
        // the default from CaocConfig().
        CustomActivityOnCrash.setConfig(builder)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Reached through the observer registered in onCreate each time the process as a whole starts,
     * not once per activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {


    }


}
