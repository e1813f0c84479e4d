package com.flask.colorpicker.renderer;

/**
 * Stand-in for the QuadFlask colour picker's wheel renderer (library not served): how the wheel's
 * colour dots are laid out; {@link #isFlower()} draws dots that grow towards the rim.
 */
public interface ColorWheelRenderer {
    boolean isFlower();
}
