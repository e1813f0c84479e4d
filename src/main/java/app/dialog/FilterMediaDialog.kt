/*
 * Shows a dialog with one checkbox per media type, each preset from a stored bit mask of filter
 * flags. The constructor reads the flags once, sets the boxes and builds a wide-styled Dialog. It
 * attaches the OK and cancel listeners and passes the dialog to ActionBarHelper.setupDialog before
 * setting the title. The OK listener receives this object, which exposes dialogView and the
 * onFilterChanged callback taking an Int.
 */
package app.dialog

import android.app.Dialog
import android.widget.CheckBox
import android.widget.TextView
import app.ActionBarHelper
import app.callback.DialogActionListener
import app.gallery.BaseActivity
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R

class FilterMediaDialog(
    @JvmField val activity: BaseActivity,
    @JvmField val onFilterChanged: (Int) -> Unit,
) {
    @JvmField val dialogView = activity.layoutInflater.inflate(R.layout.dialog_filter_media, null)

    init {
        val config= SettingsProvider.settings(activity)

        // Each media type is one bit of the stored filter
        val currFilter = config.filterFlags()
        // A box is checked when its bit is set, since the infix and binds tighter than !=; for
        // example, flags 5 (binary 101) check images and GIFs but not videos.
        dialogView.findViewById<CheckBox>(R.id.filter_media_images).isChecked = currFilter and 1 != 0
        dialogView.findViewById<CheckBox>(R.id.filter_media_videos).isChecked = currFilter and 2 != 0
        dialogView.findViewById<CheckBox>(R.id.filter_media_gifs).isChecked = currFilter and 4 != 0
        dialogView.findViewById<CheckBox>(R.id.filter_media_raws).isChecked = currFilter and 8 != 0
        // The six bits 0x01 to 0x20 map to the six boxes, so any higher bits in the stored mask
        // have no box here.
        dialogView.findViewById<CheckBox>(R.id.filter_media_svgs).isChecked = currFilter and 0x10 != 0
        dialogView.findViewById<CheckBox>(R.id.filter_media_portraits).isChecked = currFilter and 0x20 != 0

        val alertDialog = Dialog(activity, R.style.WideDialog)
        alertDialog.apply {
            dialogView.findViewById<TextView>(R.id.txt_ok).setOnClickListener(
                DialogActionListener(this@FilterMediaDialog, 5, alertDialog))
            dialogView.findViewById<TextView>(R.id.txt_cancel).setOnClickListener(
                DialogDismissClickListener(alertDialog, 6))
            ActionBarHelper.setupDialog(activity, dialogView, alertDialog, {})
            dialogView.findViewById<TextView>(R.id.txtDialogTitle).text = activity.getText(R.string.filter_media)
        }
    }

}
