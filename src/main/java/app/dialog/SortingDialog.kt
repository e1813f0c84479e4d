/*
 * Builds and shows the sort dialog from either the app-wide directory sort or one folder's file
 * sort. The stored int is read as bit flags: the first matching field selects a radio button, 1024
 * selects descending and 32768 ticks numeric sorting. Saving is left to DialogActionListener with
 * code 2, which is given this object.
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
 * Sort order of the media: the field (name, last modified, size, path, random, date taken), the
 * direction and numeric name sorting; OK (DialogActionListener 2) stores it and calls [onChange].
 * [showFolderCheckbox] offers "use for this folder".
 */
class SortingDialog(
    activity: BaseActivity,
    @JvmField val isGlobal: Boolean,
    showFolderCheckbox: Boolean,
    path: String,
    @JvmField val onChange: () -> Unit,
) {
    @JvmField
    val config = SettingsProvider.settings(activity)

    /** The folder the choice is for; empty for the app-wide value (the Photos tab). */
    @JvmField
    val path = path

    @JvmField
    val dialogView: View = activity.layoutInflater.inflate(R.layout.dialog_sorting, null)

    init {
        // The app-wide case reads the raw preference with a default of 1, which selects name,
        // ascending; otherwise the folder's file sorting comes from getFileSorting.
        val sorting = if (isGlobal) {
            config.prefs.getInt("directory_sort_order", 1)
        } else {
            SettingsProvider.getConfig(activity).getFileSorting(this.path)
        }
        val sortingGroup = dialogView.findViewById<RadioGroup>(R.id.sorting_dialog_radio_sorting)
        // The listener is attached before the first check, so SortingRadioListener also runs for
        // the stored choice.
        sortingGroup.setOnCheckedChangeListener(SortingRadioListener(sortingGroup, this))
        sortingGroup.check(
            when {
                sorting and 32 != 0 -> R.id.sorting_dialog_radio_path
                sorting and 1 != 0 -> R.id.sorting_dialog_radio_name
                sorting and 2 != 0 -> R.id.sorting_dialog_radio_last_modified
                sorting and 4 != 0 -> R.id.sorting_dialog_radio_size
                sorting and 16384 != 0 -> R.id.sorting_dialog_radio_random
                else -> R.id.sorting_dialog_radio_date_taken
            }
        )
        dialogView.findViewById<RadioGroup>(R.id.sorting_dialog_radio_order).check(
            if (sorting and 1024 != 0) R.id.sorting_dialog_radio_descending else R.id.sorting_dialog_radio_ascending
        )
        dialogView.findViewById<MyAppCompatCheckbox>(R.id.sorting_dialog_numeric_sorting).isChecked = sorting and 32768 != 0
        dialogView.findViewById<MyAppCompatCheckbox>(R.id.sorting_dialog_use_for_this_folder).apply {
            // Shown only for a folder's sorting when the checkbox is offered; its ticked state is
            // set either way, from whether a per-folder key exists.
            visibility = if (showFolderCheckbox && !isGlobal) View.VISIBLE else View.GONE
            isChecked = config.prefs.contains("sort_folder_" + this@SortingDialog.path.lowercase(Locale.getDefault()))
        }

        // A plain Dialog, so setupDialog requests no title and sets the content view; the title
        // comes from the layout's own text view, set after show.
        val alertDialog = Dialog(activity, R.style.WideDialog)
        alertDialog.apply {
            dialogView.findViewById<TextView>(R.id.txt_ok)
                .setOnClickListener(DialogActionListener(this@SortingDialog, 2, alertDialog))
            dialogView.findViewById<TextView>(R.id.txt_cancel)
                .setOnClickListener(DialogDismissClickListener(alertDialog, 0))
            ActionBarHelper.setupDialog(activity, dialogView, alertDialog, {})
            dialogView.findViewById<TextView>(R.id.txtDialogTitle).text = activity.getText(R.string.sort_by)
        }
    }
}
