package com.flask.colorpicker.builder;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

/**
 * Stand-in for the QuadFlask colour picker's dialog builder (library not served): an alert dialog
 * holding a {@link ColorPickerView} opened on {@code initialColor[0]}, closed by its OK button.
 */
public class ColorPickerDialogBuilder {
    public final AlertDialog.Builder builder;
    public final Integer[] initialColor = new Integer[] {null, null, null, null, null};
    public final ColorPickerView colorPickerView;
    private final LinearLayout pickerContainer;

    public ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        pickerContainer = new LinearLayout(context);
        pickerContainer.setOrientation(LinearLayout.VERTICAL);
        colorPickerView = new ColorPickerView(context);
        pickerContainer.addView(colorPickerView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        builder.setView(pickerContainer);
    }

    public AlertDialog build() {
        if (initialColor[0] != null) {
            colorPickerView.setInitialColor(initialColor[0]);
        }
        // This replaces any positive button already set on builder with a plain OK; the library's
        // build adds no button of its own.
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
