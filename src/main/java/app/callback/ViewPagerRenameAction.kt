/*
 * Background action that renames the stored record for a file from oldPath to newPath through
 * SettingsProvider.renameRecord.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import kotlin.jvm.internal.Lambda

class ViewPagerRenameAction(
    private val activity: ViewPagerActivity,
    private val oldPath: String,
    private val newPath: String
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        SettingsProvider.renameRecord(activity, oldPath, newPath)
    }
}
