/*
 * Handles a yes/no answer by pinning a launcher shortcut to the adapter's current folder. It gets
 * the platform ShortcutManager and stops when pin requests are unsupported or no folder is
 * current. It then picks the shortcut image from the matching album cover or the folder thumbnail,
 * and passes it with its own copy of the shortcut drawable to FileOperations.pinShortcut.
 * CreateShortcutAction, built from the same path, folder, icon and manager, is the callback that
 * pinShortcut receives.
 */
package app.gallery.ui

import android.content.pm.ShortcutManager
import app.gallery.media.FileOperations
import com.torsalor.gallery.hdgallery.R

class PinFolderShortcut(private val presenter: DirectoryAdapter) : Function1<Boolean, Unit> {
    override fun invoke(granted: Boolean) {
        if (granted) {
            val activity = presenter.activity
            val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
            // Pinning is only attempted when granted and the launcher supports pin requests;
            // otherwise nothing happens.
            if (shortcutManager.isRequestPinShortcutSupported) {
                val folder = presenter.currentFolder()
                if (folder != null) {
                    val path = folder.path
                    // mutate() gives this drawable its own state, so changes to it leave the
                    // shared resource untouched.
                    val icon = presenter.resources.getDrawable(R.drawable.shortcut_image).mutate()
                    // Uses a cover whose thumbnail equals the folder path, otherwise the folder's
                    // own thumbnail.
                    val mediaPath = presenter.getAlbumCovers("").firstOrNull { it.path == folder.path }?.tmb
                        ?: folder.thumbnail
                    // Nothing is pinned directly here. The steps after the image is prepared are
                    // left to pinShortcut and to the CreateShortcutAction it is given, which holds
                    // the very same icon instance.
                    FileOperations.pinShortcut(
                        context = activity,
                        mediaPath = mediaPath,
                        icon = icon,
                        callback = CreateShortcutAction(
                            owner = presenter,
                            path = path,
                            item = folder,
                            icon = icon,
                            manager = shortcutManager
                        )
                    )
                }
            }
        }
    }
}
