/*
 * Connects the colour picker library's selection callback to the editor.
 */
package app.callback

import com.flask.colorpicker.OnColorSelectedListener
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.picediting.EditActivity
import com.torsalor.gallery.hdgallery.views.EditorDrawCanvas

/** The editor's colour picker answer (kind 2): the picked colour becomes the pen's. */
class ColorSelectListener(val activity: EditActivity, val kind: Int) : OnColorSelectedListener {
    override fun onColorSelected(selectedColor: Int) {
        // The colour is stored on the activity as well as pushed to the canvas, so both hold the
        // same colour after each pick.
        activity.drawColor = selectedColor
        (activity.findCachedViewById(R.id.editor_draw_canvas) as EditorDrawCanvas).setColor(selectedColor)
    }
}
