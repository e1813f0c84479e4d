package app.colorpicker.ui

import app.callback.ColorPickerCallbackFunction
import app.colorpicker.listener.ColorSelectionListener

/** Forwards [ColorPickerCallbackFunction] to the color selection listener interface. */
class ColorSelectionForwarder(private val callback: ColorPickerCallbackFunction) :
    ColorSelectionListener {

    override fun onColorSelected(color: Int, hexVal: String) {
        // Passes both values through unchanged, the int color first, then its hex string.
        callback(color, hexVal)
    }
}
