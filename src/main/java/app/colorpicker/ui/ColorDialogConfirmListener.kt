/*
 * On a dialog button click, reports the color string kept in the shared PickerState to the
 * config's callback, as a parsed int plus the string itself.
 */
package app.colorpicker.ui

import android.content.DialogInterface
import android.graphics.Color
import app.colorpicker.model.PickerState

/** Passes the chosen color to the callback when one is selected. */
class ColorDialogConfirmListener(
    private val config: ColorPickerConfig,
    private val settings: PickerState,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val selected = settings.color
        // A null or blank color sends no callback, and Color.parseColor throws
        // IllegalArgumentException on an unknown color string.
        if (!selected.isNullOrBlank()) {
            config.callback?.onColorSelected(
                if (selected.isNullOrBlank()) 0 else Color.parseColor(selected),
                selected,
            )
        }
    }
}
