/*
 * Holds the layout's edit text and redraws the end icon state after its visibility changes.
 */
package inputs

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** The password-visibility end icon of a text field: shows or hides [textField]'s text. */
class VisibilityToggle(private val layout: TextInputLayout) {
    @JvmField
    var textField: EditText? = layout.editText

    fun refresh() = layout.refreshEndIconDrawableState()
}
