package extensions

import android.content.Context
import app.gallery.media.SettingsProvider

/**
 * Whether [path] is left out of the albums: an excluded folder, or [keptPath] itself.
 */
fun isPathExcluded(context: Context, path: String, keptPath: String?): Boolean =
    SettingsProvider.getConfig(context).isFolderExcluded(path) || (!keptPath.isNullOrEmpty() && path == keptPath)
