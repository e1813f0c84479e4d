package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.ExcludeActivity

/**
 * Remembers the picked folder as the picker's start, adds it to the excluded folders, then refreshes the list.
 */
class ExcludePickerCallback(private val activity: ExcludeActivity) : (String) -> Unit {

    override fun invoke(folder: String) {
        SettingsProvider.get(activity).prefs.edit().putString("last_filepicker_path", folder).apply()
        SettingsProvider.get(activity).addExcludedFolder(folder)
        activity.refreshList()
    }
}
