/*
 * Lets the user choose between a PIN lock and a pattern lock, with colours following the saved
 * theme. onCreate sets the toolbar, paints the views and sends back, PIN and pattern taps to
 * LockChooseClickListener with codes 0, 1 and 2. onResume reads the shared
 * NewSettingActivity.pendingAuthCheck flag and rebuilds the screen once when it is set.
 */
package com.torsalor.gallery.hdgallery.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.callback.LockChooseClickListener
import app.gallery.BaseActivity
import app.gallery.media.SettingsProvider
import app.security.ui.SecurityPrefs
import com.torsalor.gallery.hdgallery.R
import files.FileUtils

class LockchooseActivity: BaseActivity() {
    var pinLockView: TextView? = null
    var patternLockView: TextView? = null
    var lockHelper: SecurityPrefs? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockchoose)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Tinted white whatever the theme, unlike the back ImageView, which follows it.
        val upArrow: Drawable =
            FileUtils.tintDrawable(
                resources,
                R.drawable.back,
                Color.WHITE
            )
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        // Only an exact black theme colour takes the dark branch.
        if (SettingsProvider.getSettings(this).themeColor == Color.BLACK) {
            findCachedView<RelativeLayout>(R.id.ll_security_setup).setBackgroundColor(Color.BLACK)
            findCachedView<TextView>(R.id.foldername).setTextColor(Color.WHITE)
            findCachedView<ImageView>(R.id.back).setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
        } else {
            findCachedView<RelativeLayout>(R.id.ll_security_setup).setBackgroundColor(Color.WHITE)
            findCachedView<TextView>(R.id.foldername).setTextColor(Color.BLACK)
            findCachedView<ImageView>(R.id.back).setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
        }

        // Code 0 is back; 1 and 2 below are PIN and pattern.
        findCachedView<ImageView>(R.id.back).setOnClickListener(LockChooseClickListener(this, 0))

        // Nullable fields with safe calls, so if the layout lacks these ids the taps are simply
        // not wired.
        pinLockView = findViewById(R.id.pinlock)
        patternLockView = findViewById(R.id.patternlock)
        // Built from this activity on every onCreate and kept in a public field.
        lockHelper = SecurityPrefs(this)

        pinLockView?.setOnClickListener(
            LockChooseClickListener(this,1 )
        )
        patternLockView?.setOnClickListener(
            LockChooseClickListener(this, 2)
        )
    }

    override fun onResume() {
        super.onResume()

        if (NewSettingActivity.pendingAuthCheck) {
            // The flag is cleared before recreate; otherwise the new instance's onResume would see
            // it still set and recreate again without end.
            NewSettingActivity.pendingAuthCheck = false
            recreate()
        }
    }
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Caches each found view by id for this instance; misses are not stored, and because recreate
     * builds a new instance the cache starts empty after it.
     */
    private fun <T : View> findCachedView(id: Int): T =
        (viewCache[id] ?: findViewById<T>(id)?.also { viewCache[id] = it }) as T
}
