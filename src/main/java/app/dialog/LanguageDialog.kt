/*
 * Builds a radio list inside an AlertDialog whose OK button is rebound so that it closes only on a
 * valid choice; that choice is handed to ClickDispatcher code 6 together with this object.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import app.listeners.ClickDispatcher
import com.torsalor.gallery.hdgallery.R

/**
 * Lists [languages] as radio buttons, the checked one being [current]; OK stores the checked
 * language and runs [onSelected]. With no languages given, OK stores the first of
 * [defaultLanguages]. Each button's id is its index in [languages].
 */
class LanguageDialog(
    activity: Activity,
    @JvmField val languages: List<String>,
    current: String,
    @JvmField val onSelected: () -> Unit,
) {
    @JvmField
    val context: Context = activity

    @JvmField
    val defaultLanguages: List<String> = listOf("en")

    @JvmField
    val radioGroup: RadioGroup = RadioGroup(activity)

    init {
        languages.forEachIndexed { index, language ->
            radioGroup.addView(RadioButton(activity).apply {
                // Ids are list positions, so the first button has id 0; checkedRadioButtonId is -1
                // when nothing is checked, which is what the test on OK tells apart.
                id = index
                text = language
            })
        }
        // A current value that is not in the list leaves nothing checked.
        val checked = languages.indexOf(current)
        if (checked >= 0) radioGroup.check(checked)
        val dialog = AlertDialog.Builder(activity)
            .setView(radioGroup)
            .setPositiveButton(R.string.confirm_ok, null)
            .setNegativeButton(R.string.confirm_cancel, null)
            .create()
        dialog.show()
        // The button's listener is replaced after show, since the button only exists from then on;
        // this removes the default auto-dismiss, so with languages present and nothing checked, OK
        // does nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { v ->
            if (languages.isEmpty() || radioGroup.checkedRadioButtonId >= 0) {
                ClickDispatcher(6, this).onClick(v)
                dialog.dismiss()
            }
        }
    }
}
