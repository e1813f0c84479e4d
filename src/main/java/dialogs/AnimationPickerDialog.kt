/*
 * Shows a single-choice list of animation options. Row taps update selectedIndex and hasSelection,
 * and OK goes to a shared dispatcher that receives this instance and its fields.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import app.listeners.DialogClickDispatcher
import com.torsalor.gallery.hdgallery.R
import models.AnimationOption

/**
 * Lists [items] with the one whose value is [selected] checked; OK passes the checked item's value
 * to the listener and closes the list.
 */
class AnimationPickerDialog(
    activity: Activity,
    @JvmField val items: ArrayList<AnimationOption>,
    selected: Int,
    listener: (Int) -> Unit,
) {
    @JvmField
    var selectedIndex: Int = items.indexOfFirst { it.value == selected }

    @JvmField
    var hasSelection: Boolean = selectedIndex >= 0

    @JvmField
    val onSelected: (Any?) -> Unit = { listener(it as Int) }

    @JvmField
    val dialog: Dialog = AlertDialog.Builder(activity)
        .setSingleChoiceItems(items.map { it.label }.toTypedArray(), selectedIndex) { _, which ->
            selectedIndex = which
            hasSelection = true
        }
        .setPositiveButton(R.string.confirm_ok, DialogClickDispatcher(6, this))
        .setNegativeButton(R.string.confirm_cancel, null)
        .create()

    init {
        dialog.show()
    }
}
