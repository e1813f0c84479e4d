/*
 * Shows a titled message with OK and Cancel, and hands the OK tap to a shared click dispatcher
 * that receives this instance, so the dispatcher can reach onAction and dialog.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.listeners.ClickDispatcher
import com.torsalor.gallery.hdgallery.R

/** Shows [title] and [message]; "OK" closes the dialog and runs [onAction]. */
class ActionDialog(activity: Activity, title: String, message: String, @JvmField val onAction: () -> Unit) {
    @JvmField
    val dialog: Dialog = AlertDialog.Builder(activity)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(R.string.confirm_ok, null)
        .setNegativeButton(R.string.confirm_cancel, null)
        .create()

    init {
        // The buttons exist only once the dialog is shown, so the OK listener is attached after
        // show(); setting it this way also drops the dialog's own close-on-click for OK.
        dialog.show()
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ClickDispatcher(13, this))
    }
}
