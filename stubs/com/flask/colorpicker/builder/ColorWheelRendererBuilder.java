package com.flask.colorpicker.builder;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.renderer.ColorWheelRenderer;

/** Stand-in for the QuadFlask colour picker's renderer factory (library not served). */
public class ColorWheelRendererBuilder {
    public static ColorWheelRenderer getRenderer(ColorPickerView.WHEEL_TYPE wheelType) {
        final boolean flower = wheelType == ColorPickerView.WHEEL_TYPE.FLOWER;
        return () -> flower;
    }
}
