/*
 * Shows a stored security question and an answer field, with submit, cancel and back each wired to
 * a ForgotPasswordClickListener told apart only by an integer code. onCreate loads the layout,
 * builds SecurityPrefs, applies the Roboto font from assets to both fields and fills the question
 * from preferences. It then chooses dark or light colors from the shared background setting. In
 * both themes the hint and answer underline keep the same blue; only the background, labels,
 * answer text and back icon change. The system back key finishes the activity directly.
 */
package com.torsalor.gallery.hdgallery.security

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torsalor.gallery.hdgallery.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.gallery.BaseActivity
import app.security.ui.ForgotPasswordClickListener
import app.security.ui.SecurityPrefs
import app.gallery.media.SettingsProvider

class ForgotPassword : BaseActivity() {

  lateinit var answer: TextInputEditText
  lateinit var questionText: EditText
  lateinit var submitButton: Button
  lateinit var cancelButton: Button
  var back: ImageView? = null
  /**
   * Created first in onCreate, because the question lookup below reads it.
   */
  lateinit var securityPrefs: SecurityPrefs

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.forgotpassword)
    securityPrefs = SecurityPrefs(this)

    back = findViewById(R.id.back)

    // Loaded once and shared by both fields; createFromAsset throws if roboto_regular.ttf is
    // absent from assets.
    val roboto = Typeface.createFromAsset(
      assets,
      "roboto_regular.ttf"
    )
    questionText = findViewById(R.id.edt_question)
    questionText.typeface = roboto
    // Fills the field with whatever getSecurityAnswer returns for the key "SecurityQuesttion", so
    // this key string must match the one the value was stored under.
    questionText.setText(securityPrefs.getSecurityAnswer("SecurityQuesttion"))
    answer = findViewById(R.id.forgetedt_answer)
    answer.typeface = roboto
    submitButton = findViewById(R.id.forgatbtn_submit)
    cancelButton = findViewById(R.id.forgatbtn_cancel)

    // All three controls share one listener class; only the integer passed alongside this activity
    // tells them apart.
    submitButton.setOnClickListener(ForgotPasswordClickListener(this, 2))
    cancelButton.setOnClickListener(ForgotPasswordClickListener(this, 0))
    // !! throws if the layout has no R.id.back, so the later back?. calls never see a null.
    back!!.setOnClickListener(ForgotPasswordClickListener(this, 1))


    val  rootLayout =  findViewById<RelativeLayout>(R.id.rl_forgetpassword_root)

    // a black background color selects the dark theme
    if(SettingsProvider.getConfig(this@ForgotPassword).getBackgroundColor() == Color.BLACK){
      rootLayout.setBackgroundColor(Color.BLACK)

      // These three labels are used without ?., so a layout missing any of them throws here.
      for (textView in listOf(findViewById<TextView>(R.id.t_forget),findViewById<TextView>(R.id.txt_security_opt),findViewById<TextView>(R.id.txt_e_s_a))){
          textView.setTextColor(Color.WHITE)
      }

      back?.setColorFilter(ContextCompat.getColor(this@ForgotPassword,R.color.white))
      answer.setTextColor(Color.WHITE)

      // Same blue hint color as the light branch, so only the text and background differ between
      // themes.
      findViewById<TextInputLayout>(R.id.txt_input_lay)
        .defaultHintTextColor = ColorStateList.valueOf(getColor(R.color.clr_clear_blue))

      // mutate() gives this field its own drawable state, so tinting its underline leaves other
      // views that share the drawable untouched.
      answer.background.mutate()
        .setColorFilter(resources.getColor(R.color.clr_clear_blue), PorterDuff.Mode.SRC_ATOP)
    }
    else {
      rootLayout.setBackgroundColor(Color.WHITE)

      for (textView in listOf(findViewById<TextView>(R.id.t_forget),findViewById<TextView>(R.id.txt_security_opt),findViewById<TextView>(R.id.txt_e_s_a))){
        textView.setTextColor(Color.BLACK)
      }
      back?.setColorFilter(ContextCompat.getColor(this@ForgotPassword,R.color.black))

      answer.setTextColor(Color.BLACK)

      findViewById<TextInputLayout>(R.id.txt_input_lay)
        .defaultHintTextColor = ColorStateList.valueOf(getColor(R.color.clr_clear_blue))

      answer.background.mutate()
        .setColorFilter(resources.getColor(R.color.clr_clear_blue), PorterDuff.Mode.SRC_ATOP)
    }
  }

  /**
   * Skips super and just finishes, so the back key always closes the screen.
   */
  override fun onBackPressed() {
    finish()
  }
}
