/*
 * A no-argument callback that is run once the rate dialog's view exists and attaches click
 * listeners to its two buttons; running it again replaces them.
 */
package callbacks

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.callback.DialogActionListener
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.MainActivity

/**
 * Wires the rate prompt's buttons once the dialog is set up: Rate (DialogActionListener 0) stops
 * the prompt and opens the store link, Later closes it.
 */
class RateUsAction(
    private val view: View,
    private val dialog: AlertDialog,
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        // Both buttons are looked up in view rather than in the dialog, so view must already
        // contain them or this line throws.
        view.findViewById<TextView>(R.id.btn_rate).setOnClickListener(DialogActionListener(activity, 0, dialog))
        view.findViewById<TextView>(R.id.btn_later).setOnClickListener { dialog.dismiss() }
    }
}
