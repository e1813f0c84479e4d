/*
 * Closes the color picker bottom sheet when the confirm view is clicked, after looking at the
 * color held in the shared PickerState.
 */
package app.colorpicker.ui

import android.view.View
import app.colorpicker.model.PickerState
import com.github.dhaval2404.colorpicker.MaterialColorPickerBottomSheet

/**
 * Handles the confirm click: checks the selection, then closes the sheet.
 */
class ConfirmClickListener(
    private val bottomSheet: MaterialColorPickerBottomSheet,
    private val settings: PickerState,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (!settings.color.isNullOrBlank()) {
            MaterialColorPickerBottomSheet.Companion
            bottomSheet.javaClass
        }
        // Dismiss runs whether or not a color has been set.
        bottomSheet.dismiss()
    }
}
