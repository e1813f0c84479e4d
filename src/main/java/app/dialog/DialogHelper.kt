/*
 * Shows a properties dialog at once, then fills in totals that are computed on a background
 * thread.
 */
package app.dialog

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView
import conversions.formatSize
import helpers.BackgroundExecutor
import java.io.File

/**
 * The properties of a file or folder: its path at once, its size and file count once they have
 * been counted in the background.
 */
class DialogHelper(activity: Activity, path: String) {
    /**
     * Both are assigned first in init, so addProperty can use them once construction is done.
     */
    lateinit var activity: Activity
    lateinit var mPropertyView: View

    init {
        this.activity = activity
        mPropertyView = activity.layoutInflater.inflate(R.layout.dialog_properties, null)
        mPropertyView.findViewById<LinearLayout>(R.id.properties_path)
            .findViewById<MyTextView>(R.id.property_value).text = path
        AlertDialog.Builder(activity)
            .setView(mPropertyView)
            .setPositiveButton(R.string.confirm_ok, null)
            .show()
        // The walk runs off the main thread because a large folder can take long; the results
        // return through runOnUiThread, since views may only change on that thread.
        BackgroundExecutor.execute {
            var size = 0L
            var count = 0
            // Only regular files are counted; for a plain file the walk yields just that file,
            // giving count 1 and that file's length.
            File(path).walkTopDown().filter { it.isFile }.forEach {
                size += it.length()
                count++
            }
            activity.runOnUiThread(DialogActionRunnable(count, 0, this, formatSize(size)))
        }
    }

    /** Adds a row "label: value" under the other properties (viewId 0: no id). */
    fun addProperty(value: String, labelId: Int, viewId: Int) {
        // The root of dialog_properties must be a LinearLayout, or the cast below throws.
        val row = MyTextView(activity)
        row.text = activity.getString(labelId) + ": " + value
        if (viewId != 0) row.id = viewId
        (mPropertyView as LinearLayout).addView(row)
    }
}
