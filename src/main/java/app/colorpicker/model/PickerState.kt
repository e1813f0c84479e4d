/*
 * A plain mutable holder for the picker's chosen colour string.
 */
package app.colorpicker.model

/** The colour picker's current selection, as a colour string; null until one is picked. */
class PickerState {
    var color: String? = null
}
