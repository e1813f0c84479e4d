package app.colorpicker.ui

import android.content.Context
import app.colorpicker.listener.ColorSelectionListener
import com.github.dhaval2404.colorpicker.model.ColorShape
import com.github.dhaval2404.colorpicker.model.ColorSwatch

/**
 * Holds the picker's selection callback and color list; the other arguments are not kept.
 */
class ColorPickerConfig(
    context: Context,
    title: String?,
    positiveButtonText: String?,
    negativeButtonText: String?,
    callback: ColorSelectionForwarder?,
    colorSwatch: ColorSwatch?,
    colorShape: ColorShape?,
    colors: ArrayList<String>?,
) {
    /**
     * The forwarder is kept only as its listener interface. Title, button texts, swatch and shape
     * are dropped.
     */
    val callback: ColorSelectionListener? = callback
    /**
     * Exposed as a read-only List. It stays null when no colors are given.
     */
    val colors: List<String>? = colors
}
