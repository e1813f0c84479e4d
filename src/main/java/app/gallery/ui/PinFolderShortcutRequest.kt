/*
 * Does the same work as PinFolderShortcut, step for step. On a granted answer it checks that the
 * launcher accepts pin requests and that a folder is current. It then chooses an image, either the
 * matching album cover's thumbnail or the folder's own, and calls FileOperations.pinShortcut with
 * a fresh copy of the shortcut drawable. CreateShortcutAction, built from the path, folder, icon
 * and ShortcutManager, is passed as the callback that finishes the shortcut.
 */
package app.gallery.ui

import android.content.pm.ShortcutManager
import app.gallery.media.FileOperations
import com.torsalor.gallery.hdgallery.R

class PinFolderShortcutRequest(private val presenter: DirectoryAdapter) : Function1<Boolean, Unit> {
    override fun invoke(granted: Boolean) {
        if (granted) {
            val activity = presenter.activity
            val shortcutManager = activity.getSystemService(ShortcutManager::class.java)
            // Without launcher support for pin requests, or without permission, no shortcut is
            // made.
            if (shortcutManager.isRequestPinShortcutSupported) {
                val folder = presenter.currentFolder()
                if (folder != null) {
                    val path = folder.path
                    // mutate() keeps changes to this icon from reaching the shared drawable
                    // resource.
                    val icon = presenter.resources.getDrawable(R.drawable.shortcut_image).mutate()
                    // Prefers a cover whose thumbnail equals the folder path, else the folder
                    // thumbnail.
                    val mediaPath = presenter.getAlbumCovers("").firstOrNull { it.path == folder.path }?.tmb
                        ?: folder.thumbnail
                    // The icon passed here and the one inside CreateShortcutAction are the same
                    // object, so anything pinShortcut does to it is seen by the callback.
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
