/*
 * Shows the tab pages in a ViewPager inside an alert dialog. OK goes to a shared click dispatcher
 * and Cancel to a shared dialog dispatcher, both receiving this instance. A page reports its
 * chosen sort through SortCallback, which calls onSorted and then closes the dialog.
 */
package dialogs

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import adapters.TabAdapter
import app.listeners.ClickDispatcher
import app.listeners.DialogClickDispatcher
import com.torsalor.gallery.hdgallery.R

/**
 * Sorting with one page per kind of sort: OK asks the visible page to apply its choice, which it
 * reports through [SortCallback]; Cancel closes the dialog.
 */
class SortDialog(activity: Activity, @JvmField val tabAdapter: TabAdapter, private val onSorted: (Int) -> Unit) {
    @JvmField
    val viewPager: ViewPager = ViewPager(activity).apply {
        // A view made in code has no id; generateViewId gives a unique one, so the pager can be
        // found and its state kept.
        id = View.generateViewId()
        adapter = tabAdapter
    }

    @JvmField
    val dialog: Dialog = AlertDialog.Builder(activity)
        .setView(viewPager)
        .setPositiveButton(R.string.confirm_ok, null)
        .setNegativeButton(R.string.confirm_cancel, DialogClickDispatcher(7, this))
        .create()

    init {
        dialog.show()
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(ClickDispatcher(12, this))
    }

    /** Takes the sort value a page chose: passes it on and closes the dialog. */
    class SortCallback(private val sortDialog: SortDialog) : (Int) -> Unit {
        override fun invoke(sorting: Int) {
            sortDialog.onSorted(sorting)
            sortDialog.dialog.dismiss()
        }
    }
}
