/*
 * Drives a clear-text end icon: shouldShowIcon tells whether it should appear, animateIcon sets
 * its visibility, and refresh redraws its state.
 */
package inputs

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** The clear-text end icon of a text field: clears [input], then [refresh] redraws the icon. */
class ClearTextHandler(private val layout: TextInputLayout) {
    @JvmField
    var input: EditText? = layout.editText

    fun refresh() = layout.refreshEndIconDrawableState()

    /** The icon shows while the field has focus and holds text. */
    fun shouldShowIcon(): Boolean {
        // With no edit text attached, the icon stays hidden.
        val field = input ?: return false
        return field.hasFocus() && !field.text.isNullOrEmpty()
    }

    fun animateIcon(show: Boolean) {
        layout.isEndIconVisible = show
    }
}
