package inputs

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/** The clear-text end icon of a text field: clears [input], then [refresh] redraws the icon. */
class ClearTextHandler(private val layout: TextInputLayout) {
    @JvmField
    var input: EditText? = layout.editText

    fun refresh() = layout.refreshEndIconDrawableState()
}
