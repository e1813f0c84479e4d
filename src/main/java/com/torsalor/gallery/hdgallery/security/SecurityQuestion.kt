package com.torsalor.gallery.hdgallery.security

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.gallery.BaseActivity
import app.security.ui.SecurityPrefs
import app.security.ui.SecurityQuestionClickListener
import com.torsalor.gallery.hdgallery.R
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.gallery.media.SettingsProvider

/**
 * Screen for choosing a security question from a spinner and entering an answer. The chosen
 * question is kept through SecurityPrefs under "SecurityQuesttion".
 */
class SecurityQuestion : BaseActivity(), AdapterView.OnItemSelectedListener {
    @JvmField
    var answerInput: TextInputEditText? = null
    private var back: ImageView? = null
    private var cancelButton: Button? = null
    lateinit var securityPrefs: SecurityPrefs
    private var selectedQuestion: String? = null
    private var spinner: Spinner? = null
    private var submitButton: Button? = null

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.securit)
        this.securityPrefs = SecurityPrefs(this)
        spinner = findViewById(R.id.spinner1) as Spinner
        spinner!!.onItemSelectedListener = this
        val txt_security_title = findViewById(R.id.securitytxt_security_title) as TextView
        this.answerInput = findViewById(R.id.edt_answer) as TextInputEditText?
        this.submitButton = findViewById(R.id.btn_submit) as Button
        this.cancelButton = findViewById(R.id.btn_cancel) as Button
        // The back icon is cast as nullable and guarded below, so a layout without it does not
        // crash here.
        this.back = findViewById(R.id.securityback) as ImageView?
        val listItems = resources.getStringArray(R.array.question)
        val ad =
            ArrayAdapter<Any?>(this, android.R.layout.simple_spinner_item, listItems)
        ad.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner!!.adapter = ad
        // Listener codes: 1 submit, 2 cancel, 0 back.
        submitButton!!.setOnClickListener(SecurityQuestionClickListener(this, 1))
        cancelButton!!.setOnClickListener(SecurityQuestionClickListener(this, 2))
        if (back != null) {
            back!!.setOnClickListener(SecurityQuestionClickListener(this, 0))
        }
        if (submitButton != null) {
            // -1 is opaque white as an ARGB int (0xFFFFFFFF).
            submitButton!!.setTextColor(-1)
        }
        // -16777216 is opaque black (0xFF000000). A black background setting switches the screen
        // to white text and icons, and any other value gives a white screen with black text.
        if (SettingsProvider.get(this).backgroundColor() == -16777216) {
            (findViewById(R.id.ll_security_main) as LinearLayout).setBackgroundColor(-16777216)
            for (textView in listOf(
                findViewById(R.id.t_sec) as TextView,
                txt_security_title,
                findViewById(R.id.text1) as TextView
            )) {
                textView.setTextColor(-1)
            }
            (findViewById(R.id.securityback) as ImageView).setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            (findViewById(R.id.edt_answer) as TextInputEditText).setTextColor(-1)
            (findViewById(R.id.edittext) as TextInputLayout).setDefaultHintTextColor(
                ColorStateList.valueOf(
                    getColor(
                        R.color.clr_clear_blue
                    )
                )
            )
            (findViewById(R.id.edt_answer) as TextInputEditText).getBackground().mutate()
                .setColorFilter(
                    resources.getColor(R.color.clr_clear_blue),
                    PorterDuff.Mode.SRC_ATOP
                )
        } else {
            (findViewById(R.id.ll_security_main) as LinearLayout).setBackgroundColor(-1)
            for (textView2 in listOf(
                findViewById(R.id.t_sec) as TextView,
                txt_security_title,
                findViewById(R.id.text1) as TextView
            )) {
                textView2.setTextColor(-16777216)
            }
            (findViewById(R.id.securityback) as ImageView).setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            (findViewById(R.id.edt_answer) as TextInputEditText).setTextColor(-16777216)
            (findViewById(R.id.edittext) as TextInputLayout).setDefaultHintTextColor(
                ColorStateList.valueOf(
                    getColor(
                        R.color.clr_clear_blue
                    )
                )
            )
            (findViewById(R.id.edt_answer) as TextInputEditText).background.mutate()
                .setColorFilter(
                    resources.getColor(R.color.clr_clear_blue),
                    PorterDuff.Mode.SRC_ATOP
                )
        }
    }

    /**
     * Choosing the hint entry clears the stored question. Choosing a real question stores it only
     * when none is stored yet, so a later choice replaces an earlier one only after the hint has
     * been selected in between.
     */
    public override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
        val selectedItem = parent.getItemAtPosition(pos)
        // Spinner items come from a string array, so the cast holds.
        this.selectedQuestion = selectedItem as String
        // The hint is compared ignoring case.
        if (this.selectedQuestion.equals(
                resources.getString(R.string.spinner_hint),
                true
            )
        ) {
            applicationContext
            this.securityPrefs.setSecurityAnswer("SecurityQuesttion", null)
            return
        }
        applicationContext
        if (this.securityPrefs.getSecurityAnswer("SecurityQuesttion") == null) {
            applicationContext
            this.securityPrefs.setSecurityAnswer("SecurityQuesttion", this.selectedQuestion)
        }
    }

    public override fun onNothingSelected(parent: AdapterView<*>) {
    }

}
