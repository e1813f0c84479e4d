// Stand-in for com.github.dhaval2404:colorpicker (not served): the swatch type that
// app/colorpicker/ui/ColorPickerConfig takes and does not keep.
package com.github.dhaval2404.colorpicker.model

/**
 * Has no constants here, unlike the library's enum of the same name.
 */
enum class ColorSwatch
