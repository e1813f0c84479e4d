/*
 * Mutable stroke settings: color defaults to black, strokeWidth to 5f.
 */
package models

import android.graphics.Color

data class PaintOptions(
    var color: Int = Color.BLACK,
    var strokeWidth: Float = 5f
)
