/*
 * Removes the stored records of items on the folder screen, depending on the include-subfolders
 * setting.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import entries.FileEntry
import kotlin.jvm.internal.Lambda

/**
 * As a Lambda of arity 0 that also implements Function0, it can be passed wherever a () -> Unit is
 * expected.
 */
class MediaItemsDeleteTask(
    private val activity: MediaActivity,
    private val items: ArrayList<FileEntry>
) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val config = SettingsProvider.getConfig(activity)
        val includeSubfolders = config.isIncludeSubfolders()

        for (item in items) {
            val path = item.path
            // This is a case-sensitive prefix test. When subfolders are excluded, every item's
            // record is removed.
            if (path.startsWith(SettingsProvider.getRootPath(activity), false) || !includeSubfolders) {
                SettingsProvider.deletePath(activity, item.path)
            }
        }
    }
}
