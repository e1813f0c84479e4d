/*
 * Static entry points that forward to SettingsProvider; @JvmStatic lets Java code call them as
 * plain static methods on this object.
 */
package extensions

import android.content.Context
import android.widget.ImageView
import app.gallery.media.SettingsProvider
import gallery.store.DirectoryDao
import gallery.store.FavoriteDao
import gallery.store.MediaStore

/** The media, favourite and folder tables and the thumbnail loader, as the grid tasks reach them. */
object ContextExtensions {
    @JvmStatic
    fun loadImage(presenter: Any?, type: Int, path: String, view: ImageView, width: Int, height: Int, cropped: Boolean, host: Any?) =
        SettingsProvider.loadThumbnail(view.context, type, path, view, width, height, if (cropped) host else null)

    @JvmStatic
    fun getRecycleBinPath(context: Context): String = SettingsProvider.getConfig(context).getRecycleBinPath()

    @JvmStatic
    fun deleteDBPath(context: Context, path: String) = SettingsProvider.removeMediumPath(context, path)

    @JvmStatic
    fun getMediaStore(context: Context): MediaStore = SettingsProvider.getMediaDao(context)

    @JvmStatic
    fun getFavoriteStore(context: Context): FavoriteDao = SettingsProvider.getFavoriteDao(context)

    @JvmStatic
    fun getFolderStore(context: Context): DirectoryDao = SettingsProvider.getDirectoryDao(context)
}
