/*
 * Toggles an AutoCompleteTextView's list from the end icon and keeps the icon's activated state in
 * step with it.
 */
package inputs

import android.widget.AutoCompleteTextView
import com.google.android.material.textfield.TextInputLayout

/** The drop-down end icon of a text field: opens the field's list, or closes it when open. */
class EndIconHandler(private val layout: TextInputLayout) {
    /** Whether the field had focus at the last focus change. */
    @JvmField
    var editTextHasFocus = false

    /** Set when the list was shown or hidden by the icon since the last focus loss. */
    @JvmField
    var popupDirty = false

    fun apply() {
        // When the layout's field is not an AutoCompleteTextView, nothing changes, including
        // popupDirty.
        val field = layout.editText as? AutoCompleteTextView ?: return
        if (field.isPopupShowing) field.dismissDropDown() else field.showDropDown()
        popupDirty = true
        // isPopupShowing is read again after the toggle, so the icon shows whether the list is
        // open now.
        setIconChecked(field.isPopupShowing)
        refreshIconState()
    }

    fun refreshIconState() = layout.refreshEndIconDrawableState()

    fun setIconChecked(checked: Boolean) {
        layout.setEndIconActivated(checked)
    }
}
