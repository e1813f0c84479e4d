/*
 * SlideshowDialog hands this handler to ActionBarHelper.setupDialog. When invoked, it attaches the
 * OK action listener and a dismiss listener to the slideshow view's buttons, binding both to the
 * given Dialog.
 */
package app.dialog

import android.app.Dialog
import android.widget.TextView
import app.callback.DialogActionListener
import com.torsalor.gallery.hdgallery.R

class SlideshowButtonHandler(
    private val slideshow: SlideshowDialog,
    private val dialog: Dialog,
) : () -> Unit {
    override fun invoke() {
        slideshow.dialogView.findViewById<TextView>(R.id.txt_ok).setOnClickListener(
            DialogActionListener(slideshow, 9, dialog)
        )
        slideshow.dialogView.findViewById<TextView>(R.id.txt_cancel).setOnClickListener(
            DialogDismissClickListener(dialog, 7)
        )
    }
}
