/*
 * Stores the width and height picked in the resize dialog in the edit activity's resize fields.
 */
package editor

import android.graphics.Point
import com.torsalor.gallery.hdgallery.picediting.EditActivity

/** Keeps the size chosen in the resize dialog; the picture is scaled to it when saved. */
class CropCallback(val activity: EditActivity) : (Point) -> Unit {
    override fun invoke(size: Point) {
        activity.resizeWidth = size.x
        activity.resizeHeight = size.y
    }
}
