/*
 * Empties the recycle bin, then sets the activity's cached recycleBinSize to zero and shows the
 * formatted zero in the size label, without measuring the bin again.
 */
package app.callback

import android.widget.TextView
import app.gallery.media.FileOperations
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.NewSettingActivity
import conversions.formatSize

internal class NewSettingEmptyRecycleBinTask(private val activity: NewSettingActivity) : () -> Unit {

    override fun invoke() {
        FileOperations.emptyRecycleBin(activity, null)
        activity.recycleBinSize = 0L
        activity.findViewById<TextView>(R.id.settings_empty_recycle_bin_size_setting_new).text = formatSize(0L)
    }
}
