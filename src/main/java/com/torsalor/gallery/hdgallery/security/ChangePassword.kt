/*
 * Hosts a MaterialLockView pattern grid, colors the screen dark or light from the shared
 * background-color setting, and hands pattern input to a PatternListener built around this
 * activity. onCreate must inflate the layout and create securityPrefs before any lateinit view or
 * preference is read, and the pattern listener is attached last. The back image routes its clicks
 * through a ClickDispatcher, while the system back key and the toolbar home item both finish the
 * activity. savedPassword is mutable state that onDestroy resets to null.
 */
package com.torsalor.gallery.hdgallery.security

import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.percentlayout.widget.PercentRelativeLayout
import com.torsalor.gallery.hdgallery.R
import app.gallery.BaseActivity
import app.listeners.ClickDispatcher
import app.security.ui.PatternListener
import app.security.ui.SecurityPrefs
import app.gallery.media.SettingsProvider

class ChangePassword : BaseActivity() {
  /**
   * lateinit, so it is only readable after onCreate assigns it; an earlier read throws
   * UninitializedPropertyAccessException.
   */
  lateinit var lockView: MaterialLockView
  /**
   * Starts null and is reset to null in onDestroy, so no value outlives the activity.
   */
  var savedPassword: String? = null
  var back: ImageView? = null
  lateinit var headerText: TextView
  var titleText: TextView? = null
  /**
   * Built in onCreate with this activity as its context, so it is valid only after that call.
   */
  lateinit var securityPrefs: SecurityPrefs

  /**
   * Finishes directly without calling super, so the back key always closes this screen.
   */
  override fun onBackPressed() {
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_change_password)
    securityPrefs = SecurityPrefs(this)

    headerText = findViewById(R.id.txt)
    val subtext: TextView = findViewById(R.id.txt_subtitle)

    lockView = findViewById(R.id.changepattern_lock)

    back = findViewById(R.id.passwordback)
    titleText = findViewById(R.id.txt_title)


    // back was just looked up, so !! throws here if the layout lacks passwordback; the later
    // back?. calls therefore never meet a null.
    back!!.setOnClickListener(ClickDispatcher(16, this@ChangePassword))

    // a black background color selects the dark theme
    if(SettingsProvider.getConfig(this@ChangePassword).getBackgroundColor() == Color.BLACK){
      // Only an exact match turns on the dark theme: any other value, even near-black, gets the
      // light branch.
      findViewById<PercentRelativeLayout>(R.id.pr_change_pin_root).setBackgroundColor(Color.BLACK)
      // titleText is nullable and findViewById may return null, so ?. skips any view this
      // layout lacks.
      for (textView in listOf(findViewById<TextView>(R.id.titlea),headerText,subtext,titleText)){
        textView?.setTextColor(Color.WHITE)
      }
      // Dereferenced without ?., so a layout without appicon fails here in either theme.
      val appIcon = findViewById<ImageView>(R.id.appicon)
      appIcon.setColorFilter(ContextCompat.getColor(this, R.color.white))
      back?.setColorFilter(ContextCompat.getColor(this,R.color.white))

    }
    else {
      findViewById<PercentRelativeLayout>(R.id.pr_change_pin_root).setBackgroundColor(Color.WHITE)
      for (textView in listOf(findViewById<TextView>(R.id.titlea),headerText,subtext,titleText)){
        textView?.setTextColor(Color.BLACK)
      }
      val appIcon = findViewById<ImageView>(R.id.appicon)
      appIcon.setColorFilter(ContextCompat.getColor(this, R.color.black))

      back?.setColorFilter(ContextCompat.getColor(this,R.color.black))
    }

    // Set last, once every view and securityPrefs that the listener may reach through this
    // activity are assigned.
    lockView.setOnPatternListener(PatternListener(this))

  }

  override fun onDestroy() {
    super.onDestroy()
    savedPassword = null
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The toolbar home arrow ends the activity like the back key, and super still runs and its
    // result is returned.
    if (item.itemId == android.R.id.home) {
      finish()
    }
    return super.onOptionsItemSelected(item)
  }
}
