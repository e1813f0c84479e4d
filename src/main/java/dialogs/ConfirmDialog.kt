/*
 * Shows a yes/no question and sends the OK tap to a shared click dispatcher that receives this
 * instance, with onConfirm and dialog.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.listeners.ClickDispatcher
import com.torsalor.gallery.hdgallery.R

/** Asks [message]; "OK" closes the dialog and runs [onConfirm], "Cancel" only closes it. */
class ConfirmDialog(activity: Activity, message: String, @JvmField val onConfirm: () -> Unit) {
    @JvmField
    val dialog: Dialog = AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(R.string.confirm_ok, null)
        .setNegativeButton(R.string.confirm_cancel, null)
        .create()

    init {
        // getButton returns the button only after show(); the listener set here replaces the null
        // one, so OK no longer closes the dialog by itself.
        dialog.show()
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ClickDispatcher(10, this))
    }
}
