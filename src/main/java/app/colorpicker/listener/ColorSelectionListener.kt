/*
 * One callback carrying both forms of the chosen colour.
 */
package app.colorpicker.listener

/** Told the picked colour, as an int and as its string. */
interface ColorSelectionListener {
    fun onColorSelected(color: Int, hexVal: String)
}
