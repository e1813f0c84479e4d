/*
 * Shows a one-button notice that embeds the given password in a formatted message. OK is wired to
 * a listener that receives this object and its onDone callback. Unlike the other dialogs here, it
 * configures and shows the Dialog itself instead of calling ActionBarHelper.setupDialog.
 */
package app.dialog

import android.app.Dialog
import android.view.View
import android.view.Window
import android.widget.TextView
import app.gallery.BaseActivity
import app.gallery.media.SettingsProvider
import app.callback.DialogActionListener
import com.torsalor.gallery.hdgallery.R

class PasswordSetDialog(
    activity: BaseActivity,
    password: String,
    @JvmField val onDone: () -> Unit,
) {

    private val dialogView: View

    init {
        SettingsProvider.settings(activity)
        dialogView = activity.layoutInflater.inflate(R.layout.dialog_password_setted, null)
        val alertDialog = Dialog(activity, R.style.WideDialog)
        alertDialog.apply {
            dialogView.findViewById<TextView>(R.id.txt_ok).setOnClickListener(DialogActionListener(this@PasswordSetDialog,6, alertDialog))
            // The string resource is a format pattern, and String.format substitutes the password
            // into it.
            dialogView.findViewById<TextView>(R.id.txt_message).text = activity.getString(R.string.str_your_pin_set_successfully).format(password)
            // Setup and show are skipped while the activity is finishing or destroyed, because
            // showing a dialog on a window that is going away fails.
            if (!activity.isDestroyed && !activity.isFinishing) {
                // requestWindowFeature must come before setContentView, or the platform throws.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(dialogView)
                setCanceledOnTouchOutside(false)
                show()
            }
        }
    }

}
