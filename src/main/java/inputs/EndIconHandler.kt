package inputs

import android.widget.AutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout

/** The drop-down end icon of a text field: opens the field's list, or closes it when open. */
class EndIconHandler(private val layout: TextInputLayout) {
    fun apply() {
        val field = layout.editText as? AutoCompleteTextView ?: return
        if (field.isPopupShowing) field.dismissDropDown() else field.showDropDown()
        layout.refreshEndIconDrawableState()
    }
}
