/*
 * Alternate names for three SettingsProvider accessors; each call delegates directly, so both
 * routes return the same results.
 */
package app.gallery.media

import android.content.Context
import config.AppConfig
import gallery.store.DirectoryDao
import gallery.store.MediaStore

/**
 * The settings and the stores as the photo grid and the recycle-bin tasks name them; the same
 * objects SettingsProvider gives.
 */
object PreferenceProvider {
    @JvmStatic
    fun get(context: Context): AppConfig = SettingsProvider.getConfig(context)

    @JvmStatic
    fun getDatabase(context: Context): MediaStore = SettingsProvider.getMediaDao(context)

    @JvmStatic
    fun getFolderStore(context: Context): DirectoryDao = SettingsProvider.getDirectoryDao(context)
}
