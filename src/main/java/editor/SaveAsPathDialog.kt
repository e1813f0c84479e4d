/*
 * Inflates the save-as layout, lets a helper fill the path view and shows the dialog as soon as it
 * is constructed. Taps on the path go to a shared action listener and OK to a shared dialog
 * dispatcher, both receiving this instance. view is public so callers can read or overwrite the
 * shown path.
 */
package editor

import android.app.Activity
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ActionBarHelper
import app.callback.DialogActionListener
import app.listeners.DialogClickDispatcher
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView

/**
 * The editor's "save as" dialog: shows the path the picture goes to (tapping it puts back the
 * default folder); OK runs [callback].
 */
class SaveAsPathDialog(@JvmField val activity: Activity, @JvmField val callback: (() -> Unit)?) {
    @JvmField
    val view: View = activity.layoutInflater.inflate(R.layout.editor_dialog_save_as, null)

    init {
        ActionBarHelper.setupPathView(activity, view.findViewById<MyTextView>(R.id.save_as_path))
        view.findViewById<View>(R.id.save_as_path).setOnClickListener(DialogActionListener(this, 11, view))
        AlertDialog.Builder(activity)
            .setTitle(R.string.editor_save)
            .setView(view)
            .setPositiveButton(android.R.string.ok, DialogClickDispatcher(8, this))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
