package app.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import app.ActionBarHelper
import app.listeners.ClickDispatcher
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView

/**
 * Confirmation dialog for a delete action.
 *
 * @param activity the activity of the dialog for building it.
 * @param title the title of the dialog itself.
 * @param callback the callback function for the delete remember action.
 */
class DeleteWithRememberDialog(
    activity: Activity,
    title: String,
    @JvmField val callback: (remember: Boolean) -> Unit,
) {

    @JvmField val dialogView= activity.layoutInflater.inflate(R.layout.dialog_delete_with_remember, null)
    /**
     * Assigned once at the end of init, after setupDialog has been given the same instance.
     */
    @JvmField val dialog: Dialog

    init {
        // Captures the Dialog built inside apply, so the cancel listener and the dialog property
        // refer to one instance.
        val alertDialog: Dialog
        dialogView.findViewById<MyTextView>(R.id.delete_remember_title).text = title

        Dialog(activity).apply {
            alertDialog =  this
            ActionBarHelper.setupDialog(activity, dialogView, this,{})

            // The OK click is routed through ClickDispatcher with this instance rather than with
            // the Dialog.
            dialogView.findViewById<TextView>(R.id.txt_ok).setOnClickListener(
                ClickDispatcher(5, this@DeleteWithRememberDialog))
            dialogView.findViewById<TextView>(R.id.txt_cancel).setOnClickListener(
                DialogDismissClickListener(alertDialog, 4))
        }
        dialog = alertDialog
    }

}
