/*
 * Builds and shows the grouping dialog from the stored value of one folder, or from the app-wide
 * value. The stored int is read as bit flags: the first matching kind selects a radio button, bit
 * 1024 selects descending, and an existing per-folder key ticks the checkbox. Saving is left to
 * DialogActionListener with code 1, which is given this object.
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
import com.torsalor.gallery.hdgallery.otherdata.views.MyAppCompatCheckbox
import java.util.Locale

/**
 * How the media are grouped into sections (none, last modified or date taken by day or month, file
 * type, extension, folder) and in which direction; OK (DialogActionListener 1) stores it and calls
 * [onChange].
 */
class GroupingDialog(
    activity: BaseActivity,
    path: String,
    @JvmField val onChange: () -> Unit,
) {
    @JvmField
    val config = SettingsProvider.getConfig(activity)

    /** The folder the choice is for; empty for the app-wide value (the Photos tab). */
    @JvmField
    val path = path

    @JvmField
    val dialogView: View = activity.layoutInflater.inflate(R.layout.dialog_grouping, null)

    init {
        // Flags are tested in a fixed order and the first match wins: 3 (bits 1 and 2) selects
        // none, 1026 (bits 2 and 1024) selects last modified by day, descending, and 0 falls
        // through to folder.
        val grouping = config.getFolderGrouping(this.path)
        dialogView.findViewById<RadioGroup>(R.id.grouping_dialog_radio_grouping).check(
            when {
                grouping and 1 != 0 -> R.id.grouping_dialog_radio_none
                grouping and 2 != 0 -> R.id.grouping_dialog_radio_last_modified_daily
                grouping and 64 != 0 -> R.id.grouping_dialog_radio_last_modified_monthly
                grouping and 4 != 0 -> R.id.grouping_dialog_radio_date_taken_daily
                grouping and 128 != 0 -> R.id.grouping_dialog_radio_date_taken_monthly
                grouping and 8 != 0 -> R.id.grouping_dialog_radio_file_type
                grouping and 16 != 0 -> R.id.grouping_dialog_radio_extension
                else -> R.id.grouping_dialog_radio_folder
            }
        )
        dialogView.findViewById<RadioGroup>(R.id.grouping_dialog_radio_order).check(
            if (grouping and 1024 != 0) R.id.grouping_dialog_radio_descending else R.id.grouping_dialog_radio_ascending
        )
        // The checkbox reflects whether a per-folder key exists, matched on the lower-cased path,
        // not the value stored under that key.
        dialogView.findViewById<MyAppCompatCheckbox>(R.id.grouping_dialog_use_for_this_folder).isChecked =
            config.prefs.contains("group_folder_" + this.path.lowercase(Locale.getDefault()))

        // A plain Dialog rather than an AlertDialog, so setupDialog uses setContentView and
        // requests no title; the title is the layout's own text view, set below.
        val alertDialog = Dialog(activity, R.style.WideDialog)
        alertDialog.apply {
            // Listeners are bound on the view before setupDialog shows it, so the empty callback
            // passed there has nothing left to bind.
            dialogView.findViewById<TextView>(R.id.txt_ok)
                .setOnClickListener(DialogActionListener(this@GroupingDialog, 1, alertDialog))
            dialogView.findViewById<TextView>(R.id.txt_cancel)
                .setOnClickListener(DialogDismissClickListener(alertDialog, 0))
            ActionBarHelper.setupDialog(activity, dialogView, alertDialog, {})
            dialogView.findViewById<TextView>(R.id.txtDialogTitle).text = activity.getText(R.string.group_by)
        }
    }
}
