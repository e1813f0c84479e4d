/*
 * Decides what a dropdown tap does: the list closes only when isDoubleTap is set and the list is
 * open, and every other tap opens it. The caller sets isDoubleTap.
 */
package inputs

import android.widget.AutoCompleteTextView

/** Tap handling of a text field's dropdown end icon: a tap opens the dropdown, a second quick tap closes it. */
class DropdownTapHandler(private val field: AutoCompleteTextView) {
    @JvmField
    var lastTapTime = Long.MAX_VALUE

    @JvmField
    var isDoubleTap = false

    fun handleTap() {
        if (isDoubleTap && field.isPopupShowing) field.dismissDropDown() else field.showDropDown()
    }
}
