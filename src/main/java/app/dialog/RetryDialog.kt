/*
 * Wraps one AlertDialog that is created and shown in init; show displays that same instance again.
 */
package app.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.torsalor.gallery.hdgallery.R

/**
 * Tells [title] and [message]; "Retry" runs [onRetry]. [cancelable] lets Back close it and
 * [showCancel] adds a "Cancel" button. Shown at once; [show] shows it again.
 */
class RetryDialog(
    activity: Activity,
    title: String,
    message: String,
    cancelable: Boolean,
    showCancel: Boolean,
    private val onRetry: () -> Unit
) {
    private val dialog: AlertDialog

    init {
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(R.string.retry) { _, _ -> onRetry() }
        if (showCancel) {
            // Cancel has no listener and only closes the dialog.
            builder.setNegativeButton(R.string.confirm_cancel, null)
        }
        dialog = builder.create()
        dialog.show()
    }

    fun show() = dialog.show()
}
