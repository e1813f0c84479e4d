/*
 * Builds the resize dialog from a layout and pre-fills both fields with size. The fields are tied
 * by the width-to-height ratio of size, so edits in the focused field are mirrored into the other.
 * OK parses both and hands them to callback only when both are positive numbers.
 */
package editor

import android.graphics.Point
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.picediting.EditActivity

/**
 * The resize dialog: asks for a width and a height, starting from [size] (the crop size as shown);
 * changing one changes the other in proportion. OK hands positive values to [callback].
 */
class CropExecutor(val activity: EditActivity, val size: Point, val callback: (Point) -> Unit) {
    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_resize_image, null)
        val widthView = view.findViewById<EditText>(R.id.resize_image_width)
        val heightView = view.findViewById<EditText>(R.id.resize_image_height)
        widthView.setText(size.x.toString())
        heightView.setText(size.y.toString())
        // A zero height would divide by zero, so the ratio falls back to 1. For example, 400 by
        // 200 gives 2.
        val ratio = if (size.y == 0) 1f else size.x.toFloat() / size.y
        // Set while one field writes the other, so that write is not mirrored back.
        var updating = false
        widthView.addTextChangedListener(SimpleTextWatcher {
            val width = widthView.text.toString().toIntOrNull()
            // Only the focused field drives the other, so programmatic setText calls are ignored;
            // an empty or non-numeric entry changes nothing.
            if (!updating && width != null && widthView.hasFocus()) {
                updating = true
                // The result is truncated: with ratio 2, width 301 sets height 150.
                heightView.setText((width / ratio).toInt().toString())
                updating = false
            }
        })
        heightView.addTextChangedListener(SimpleTextWatcher {
            val height = heightView.text.toString().toIntOrNull()
            if (!updating && height != null && heightView.hasFocus()) {
                updating = true
                // With ratio 2, height 150 sets width 300, and a fractional product is truncated.
                widthView.setText((height * ratio).toInt().toString())
                updating = false
            }
        })
        AlertDialog.Builder(activity)
            .setTitle(R.string.resize_and_save)
            .setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val width = widthView.text.toString().toIntOrNull() ?: 0
                // Empty or invalid text counts as 0 and fails the check below; the dialog still
                // closes, with no callback.
                val height = heightView.text.toString().toIntOrNull() ?: 0
                if (width > 0 && height > 0) {
                    callback(Point(width, height))
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * Runs changed after each edit and ignores the other two TextWatcher events.
     */
    private class SimpleTextWatcher(val changed: () -> Unit) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) = changed()
    }
}
