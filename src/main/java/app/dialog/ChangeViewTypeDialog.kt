/*
 * Builds a dialog showing whether grid or list view is stored, either globally or for one folder
 * path, and preselects the matching radio button. All the work runs in the constructor. It reads
 * the settings, checks one radio option, creates a wide-styled Dialog and attaches the OK and
 * cancel listeners. It then passes the view and dialog to ActionBarHelper.setupDialog and only
 * afterwards sets the title. The OK listener receives this object, which exposes isGlobal, path,
 * config, dialogView and onChange as JVM fields.
 */
package app.dialog

import android.app.Dialog
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import app.ActionBarHelper
import app.callback.DialogActionListener
import app.gallery.BaseActivity
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyCompatRadioButton

class ChangeViewTypeDialog(
    activity: BaseActivity,
    @JvmField val isGlobal: Boolean,
    path: String,
    @JvmField val onChange: () -> Unit,
) {
    @JvmField val config = SettingsProvider.settings(activity)
    /**
     * An empty path is replaced by the key "show_all", so the per-folder lookup below never uses
     * an empty path.
     */
    @JvmField val path = if (path.isEmpty()) "show_all" else path
    @JvmField val dialogView: View = activity.layoutInflater.inflate(R.layout.dialog_change_view_type, null)

    init {
        // A stored view type of 1 selects the grid option
        val viewToCheck = when {
            isGlobal -> if (config.globalViewType() == 1) {
                R.id.change_view_type_dialog_radio_grid
            } else {
                R.id.change_view_type_dialog_radio_list
            }
            else -> if (config.viewTypeFor(this.path) == 1) {
                R.id.change_view_type_dialog_radio_grid
            } else {
                R.id.change_view_type_dialog_radio_list
            }
        }

        // The button is looked up and its own id is passed back to check, so a layout lacking that
        // button fails here with a null pointer exception.
        dialogView
            .findViewById<RadioGroup>(R.id.change_view_type_dialog_radio)
            .check(dialogView.findViewById<MyCompatRadioButton>(viewToCheck).id)

        val alertDialog = Dialog(activity, R.style.WideDialog)
        alertDialog.apply {
            dialogView.findViewById<TextView>(R.id.txt_ok)
                .setOnClickListener(DialogActionListener(this@ChangeViewTypeDialog, 3, alertDialog))

            dialogView.findViewById<TextView>(R.id.txt_cancel)
                .setOnClickListener(DialogDismissClickListener(alertDialog, 2))

            ActionBarHelper.setupDialog(activity, dialogView, alertDialog, {})
            dialogView.findViewById<TextView>(R.id.txtDialogTitle).text = activity.getText(R.string.change_view_type)
        }
    }

}
