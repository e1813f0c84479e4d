/*
 * Lets the user pick a security question from a spinner and type an answer, with submit, cancel
 * and back routed to SecurityQuestionClickListener using codes 1, 2 and 0. onCreate fills the
 * spinner from the question string array and registers this activity as its selection listener. It
 * then colours the screen from the stored background colour. Each selection change writes to
 * SecurityPrefs under the key "SecurityQuesttion": picking the hint entry clears the stored
 * question, and a real question is stored only when none is saved yet.
 */
package com.torsalor.gallery.hdgallery.security

import android.content.res.ColorStateList
import android.graphics.Color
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

class SecurityQuestion : BaseActivity(), AdapterView.OnItemSelectedListener {
    @JvmField
    var answerInput: TextInputEditText? = null
    private var back: ImageView? = null
    private var cancelButton: Button? = null
    /**
     * Assigned at the top of onCreate, before the adapter is attached, because the spinner's first
     * selection callback reads it in onItemSelected.
     */
    lateinit var securityPrefs: SecurityPrefs
    /**
     * Holds the text of the most recent spinner selection, set on every onItemSelected call.
     */
    private var selectedQuestion: String? = null
    private var spinner: Spinner? = null
    private var submitButton: Button? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.securit)
        this.securityPrefs = SecurityPrefs(this)
        spinner = findViewById(R.id.spinner1)
        spinner!!.onItemSelectedListener = this
        val securityTitle = findViewById<TextView>(R.id.securitytxt_security_title)
        this.answerInput = findViewById(R.id.edt_answer)
        this.submitButton = findViewById(R.id.btn_submit)
        this.cancelButton = findViewById(R.id.btn_cancel)
        // The back icon is nullable and guarded below, so a layout without it does not crash
        // here.
        this.back = findViewById(R.id.securityback)
        // The adapter is typed Any? but holds only the strings from this array, which is what
        // makes the String cast in onItemSelected hold.
        val listItems = resources.getStringArray(R.array.question)
        val adapter =
            ArrayAdapter<Any?>(this, android.R.layout.simple_spinner_item, listItems)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spinner!!.adapter = adapter
        submitButton!!.setOnClickListener(SecurityQuestionClickListener(this, 1))
        cancelButton!!.setOnClickListener(SecurityQuestionClickListener(this, 2))
        if (back != null) {
            back!!.setOnClickListener(SecurityQuestionClickListener(this, 0))
        }
        if (submitButton != null) {
            submitButton!!.setTextColor(Color.WHITE)
        }
        // A black background setting switches the screen to white text and icons, and any other
        // value gives a white screen with black text.
        if (SettingsProvider.get(this).backgroundColor() == Color.BLACK) {
            findViewById<LinearLayout>(R.id.ll_security_main).setBackgroundColor(Color.BLACK)
            for (textView in listOf(
                findViewById<TextView>(R.id.t_sec),
                securityTitle,
                findViewById<TextView>(R.id.text1)
            )) {
                textView.setTextColor(Color.WHITE)
            }
            // In both branches the back icon is tinted to match the text colour, while the hint
            // colour and the answer underline stay clear blue.
            findViewById<ImageView>(R.id.securityback).setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.white
                )
            )
            findViewById<TextInputEditText>(R.id.edt_answer).setTextColor(Color.WHITE)
            findViewById<TextInputLayout>(R.id.edittext).setDefaultHintTextColor(
                ColorStateList.valueOf(
                    getColor(
                        R.color.clr_clear_blue
                    )
                )
            )
            // Calling mutate() gives this field its own drawable state, so the colour filter does
            // not spread to other views that share the same background resource.
            findViewById<TextInputEditText>(R.id.edt_answer).background.mutate()
                .setColorFilter(
                    resources.getColor(R.color.clr_clear_blue),
                    PorterDuff.Mode.SRC_ATOP
                )
        } else {
            findViewById<LinearLayout>(R.id.ll_security_main).setBackgroundColor(Color.WHITE)
            for (textView in listOf(
                findViewById<TextView>(R.id.t_sec),
                securityTitle,
                findViewById<TextView>(R.id.text1)
            )) {
                textView.setTextColor(Color.BLACK)
            }
            findViewById<ImageView>(R.id.securityback).setColorFilter(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<TextInputEditText>(R.id.edt_answer).setTextColor(Color.BLACK)
            findViewById<TextInputLayout>(R.id.edittext).setDefaultHintTextColor(
                ColorStateList.valueOf(
                    getColor(
                        R.color.clr_clear_blue
                    )
                )
            )
            findViewById<TextInputEditText>(R.id.edt_answer).background.mutate()
                .setColorFilter(
                    resources.getColor(R.color.clr_clear_blue),
                    PorterDuff.Mode.SRC_ATOP
                )
        }
    }

    /**
     * The comparison with the hint is case-insensitive. For example, if the hint is selected
     * first, the stored question is cleared. Picking question A then stores A. Picking B
     * afterwards leaves A in place because a value already exists, until the hint is chosen again.
     */
    public override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
        val selectedItem = parent.getItemAtPosition(pos)
        this.selectedQuestion = selectedItem as String
        if (this.selectedQuestion.equals(
                resources.getString(R.string.spinner_hint),
                true
            )
        ) {
            this.securityPrefs.setSecurityAnswer("SecurityQuesttion", null)
            return
        }
        // Only the first real question picked after a clear is saved; later picks update
        // selectedQuestion alone.
        if (this.securityPrefs.getSecurityAnswer("SecurityQuesttion") == null) {
            this.securityPrefs.setSecurityAnswer("SecurityQuesttion", this.selectedQuestion)
        }
    }

    /**
     * Nothing happens when the selection disappears, so the stored question keeps its last value.
     */
    public override fun onNothingSelected(parent: AdapterView<*>) {
    }

}
