/*
 * Builds the file-conflict dialog from a layout, fills in the file name and the last saved answers
 * from preferences, and shows it. The OK button first closes the dialog and then hands the click
 * to a shared dispatcher with this instance, which carries context, view and onResolved.
 */
package dialogs

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.listeners.ClickDispatcher
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyAppCompatCheckbox
import utils.ToastUtils

/**
 * Asks what to do with a file that already exists at the destination of a copy or move: skip (1),
 * overwrite (2), merge (3) or keep both (4), and whether to apply the choice to all. It starts from
 * the last saved choice; OK saves the new one and passes it to [onResolved].
 */
class ConflictDialog(
    activity: Activity,
    fileName: String,
    @JvmField val onResolved: (Int, Boolean) -> Unit,
) {
    @JvmField
    val context: Context = activity

    @JvmField
    val view: View = activity.layoutInflater.inflate(R.layout.dialog_file_conflict, null)

    init {
        view.findViewById<TextView>(R.id.conflict_dialog_title).text = fileName
        // Both remembered answers come from the app's shared preferences. On first use the
        // defaults apply: apply-to-all is checked and the resolution is 1.
        val prefs = ToastUtils.get(activity).preferences
        view.findViewById<MyAppCompatCheckbox>(R.id.conflict_dialog_apply_to_all).isChecked =
            prefs.getBoolean("last_conflict_apply_to_all", true)
        // Maps the saved number to its radio button. Any number outside 2 to 4, such as the
        // default 1, selects skip; for example, a saved 3 checks merge.
        val checked = when (prefs.getInt("last_conflict_resolution", 1)) {
            3 -> R.id.conflict_dialog_radio_merge
            4 -> R.id.conflict_dialog_radio_keep_both
            2 -> R.id.conflict_dialog_radio_overwrite
            else -> R.id.conflict_dialog_radio_skip
        }
        view.findViewById<RadioGroup>(R.id.conflict_dialog_radio_group).check(checked)
        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .setPositiveButton(R.string.confirm_ok, null)
            .setNegativeButton(R.string.confirm_cancel, null)
            .create()
        dialog.show()
        // This is set after show() because the button exists only then. Setting it directly
        // replaces the default close-on-click, hence the explicit dismiss before dispatching.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { v ->
            dialog.dismiss()
            ClickDispatcher(11, this).onClick(v)
        }
    }
}
