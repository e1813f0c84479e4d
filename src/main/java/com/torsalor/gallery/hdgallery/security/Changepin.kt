/*
 * Takes a PIN on a PinLockView, colors the screen from the shared background-color setting, and
 * routes PIN events through the inner PinEntryListener. Each digit change echoes the partial PIN
 * into pinTextView, and clearing the entry blanks it. A completed PIN is not handled inline: it is
 * wrapped with this activity into a task that runs on the main looper 50 ms later. The listener is
 * a property set at construction, so it already exists when onCreate registers it.
 */
package com.torsalor.gallery.hdgallery.security

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.percentlayout.widget.PercentRelativeLayout
import com.andrognito.pinlockview.PinLockListener
import com.andrognito.pinlockview.PinLockView
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.views.CustomTextview
import app.gallery.BaseActivity
import app.listeners.ClickDispatcher
import app.security.ui.SecurityPrefs
import app.gallery.media.SettingsProvider
import tasks.Task as PinCompleteTask

class Changepin : BaseActivity() {

  lateinit var pinLockView: PinLockView
  lateinit var pinTextView: TextView
  var back: ImageView? = null
  lateinit var messageTextView: TextView
  var titleTextView: TextView? = null
  lateinit var pinPrefs: SecurityPrefs
  var firstPin: String= ""
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_change_pin)
    pinPrefs = SecurityPrefs(this)

    messageTextView = findViewById(R.id.txt)
    pinTextView = findViewById(R.id.txt_subtitle)
    pinLockView = findViewById(R.id.changepattern_lock)
    // pinListener is initialized during construction, before onCreate runs, so it is never null
    // here.
    pinLockView.setPinLockListener(pinListener)

    back = findViewById(R.id.img_back)

    titleTextView = findViewById(R.id.txt_title)
    // ?. skips the listener if img_back is missing, yet both theming branches below dereference
    // back with !!, so a missing view still fails.
    back?.setOnClickListener(ClickDispatcher(17,this))

    // a black background color selects the dark theme
    if(SettingsProvider.getConfig(this@Changepin).getBackgroundColor() == Color.BLACK){

      val rootLayout = findViewById<PercentRelativeLayout>(R.id.pr_security_root)
      rootLayout.setBackgroundColor(Color.BLACK)
      back!!.setColorFilter(Color.WHITE)
      val appIcon = findViewById<ImageView>(R.id.appicon)
      appIcon.setColorFilter(Color.WHITE)
      // Unlike the pattern screen, textView!! throws if any of these views is missing from the layout.
      for (textView in listOf(findViewById<CustomTextview>(R.id.txt_header),messageTextView,pinTextView,titleTextView)){
        textView!!.setTextColor(Color.WHITE)
      }
    }
    else {
      val rootLayout = findViewById<PercentRelativeLayout>(R.id.pr_security_root)
      rootLayout.setBackgroundColor(Color.WHITE)
      back!!.setColorFilter(Color.BLACK)
      val appIcon = findViewById<ImageView>(R.id.appicon)
      appIcon.setColorFilter(Color.BLACK)
      for (textView in listOf(findViewById<CustomTextview>(R.id.txt_header),messageTextView,pinTextView,titleTextView)){
        textView!!.setTextColor(Color.BLACK)
      }
    }

  }

  /**
   * inner so it can reach pinTextView and pass the enclosing Changepin to the completion task.
   */
  inner class PinEntryListener : PinLockListener {
    override fun onComplete(pin: String) {
      Log.e("TAG_PIN_", "onComplete")
      // A fresh main-looper Handler with a 50 ms delay lets onComplete return to PinLockView
      // before the task runs.
      Handler(Looper.getMainLooper()).postDelayed(
        PinCompleteTask(this@Changepin, 25, pin), 50
      )
    }

    override fun onPinChange(pinLength: Int, intermediatePin: String) {
      Log.e("TAG_PIN_", "onComplete: $pinLength")
      // Shows the digits entered so far; after the third digit of a four-digit PIN, this shows
      // those three digits.
      pinTextView.text = intermediatePin
    }

    override fun onEmpty() {
      // Blanked when every digit is deleted, so the echo never keeps stale digits.
      pinTextView.text = ""
      Log.d("TAG", "Pin empty")
    }
  }

  /**
   * Initialized at construction, after the inner class is declared, and registered with the
   * PinLockView in onCreate.
   */
  val pinListener = PinEntryListener()


  override fun onDestroy() {
    super.onDestroy()

  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Home goes through onBackPressed, so it behaves exactly like the back key; super is still
    // called.
    if (item.itemId == android.R.id.home) {
      onBackPressed()
    }

    return super.onOptionsItemSelected(item)
  }
}
