/*
 * Shows a confirmation dialog for deleting a folder, filling in a message line and a warning line.
 * It wires OK to an action listener that receives the dialog and this object, whose onConfirm
 * callback it exposes. Cancel gets a dismiss listener.
 */
package app.dialog

import android.app.Dialog
import android.widget.TextView
import app.ActionBarHelper
import app.callback.DialogActionListener
import app.gallery.BaseActivity
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView

/**
 * Dialog used for confirming the deletion of a folder.
 */
class ConfirmDeleteFolderDialog(
    activity: BaseActivity,
    message: String,
    warning: String,
    @JvmField val onConfirm: () -> Unit,
) {

    init {
        val view = activity.layoutInflater.inflate(R.layout.dialog_confirm_delete_folder, null)
        view.findViewById<MyTextView>(R.id.message).text = message
        view.findViewById<TextView>(R.id.message_warning).text = warning

        // This uses the default dialog theme rather than the wide style used by other dialogs in
        // this package.
        val alertDialog = Dialog(activity)
        ActionBarHelper.setupDialog(activity, view,  alertDialog, {})
        // Here the arguments are passed as dialog, code, owner, an order unlike the other
        // DialogActionListener calls in this package.
        view.findViewById<TextView>(R.id.txt_ok).setOnClickListener(DialogActionListener(alertDialog, 4, this))
        view.findViewById<TextView>(R.id.txt_cancel).setOnClickListener(DialogDismissClickListener(alertDialog, 3))
    }
}
