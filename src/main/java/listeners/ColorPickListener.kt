/*
 * Callback carrying the picked entry's position and its colour value.
 */
package listeners

/** Told by a LineColorPicker when its selection changes. */
interface ColorPickListener {
    fun onColorPicked(index: Int, color: Int)
}
