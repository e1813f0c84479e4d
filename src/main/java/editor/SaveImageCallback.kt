/*
 * Forwards the path chosen in the save dialog to the edit activity's saveImage.
 */
package editor

import com.torsalor.gallery.hdgallery.picediting.EditActivity

/** The save dialog's answer: saves the edited picture to the chosen path. */
class SaveImageCallback(val activity: EditActivity) : (String) -> Unit {
    override fun invoke(path: String) {
        activity.saveImage(path)
    }
}
