package com.flask.colorpicker;

/** Stand-in for the QuadFlask colour picker's listener (library not served): told each colour the user picks. */
public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
