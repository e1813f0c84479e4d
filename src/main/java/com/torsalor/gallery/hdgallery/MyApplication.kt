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
import be.b_2
import com.torsalor.gallery.hdgallery.activity.SplashActivity
import fa.e
import i2.c_2
import jg.d_2
import k2.a_2
import shapes.h_2

class MyApplication : Application(), Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

    // App id passed to the SDK on startup.
    val appId = "YOUR_APP_ID"

    /**
     * Assigned in onCreate; reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var languagePref: SharedPreferences

    override fun onCreate() {
        super.onCreate()

        getSharedPreferences("ads", MODE_PRIVATE)
        languagePref = getSharedPreferences("language", MODE_PRIVATE)

        gd.b_2.a().debug.logLevel = b_2.VERBOSE
        gd.b_2.a().initWithContext(this, appId)

        // A missing key and a stored 0 both read as 0, so this writes the key only in those cases
        // and leaves any other saved language untouched.
        if (this::languagePref.isInitialized &&
            languagePref.getInt("selected_language", 0) == 0
        ) {
            languagePref.putInt("selected_language", 0)
        }
        registerActivityLifecycleCallbacks(this)
        e.f(this)
        d_2.a = null
        val settings = jg.e(this)
        d_2.a = h_2(settings)
        // Registering with the process lifecycle makes onMoveToForeground run each time the app as
        // a whole reaches ON_START.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Replace the current configuration, carrying over its q, r and s values.
        val current = c_2.b
        val builder = a_2()
        // q and r are overwritten below, so only s actually keeps the value from the current
        // configuration.
        builder.q = current.q
        builder.r = current.r
        builder.s = current.s
        builder.j = 0
        builder.k = true
        builder.l = false
        builder.m = false
        builder.n = false
        builder.o = true
        builder.p = 2000
        builder.q = R.mipmap.ic_launcher
        builder.r = SplashActivity::class.java
        // The whole builder replaces the previous configuration, so any field not set here takes
        // the default from a_2().
        c_2.b = builder
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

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

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {


    }


}
