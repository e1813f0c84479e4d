/*
 * Reacts to a boolean choice: true pins a home-screen shortcut for the adapter's current folder,
 * and false does nothing. Nothing happens if pin requests are unsupported or there is no current
 * folder.
 */
package app.gallery.ui

import android.content.pm.ShortcutManager
import app.gallery.media.FileOperations
import com.torsalor.gallery.hdgallery.R

class PinShortcutAction(
    val owner: DirectoryAdapter,
) : (Boolean) -> Unit {
    override operator fun invoke(selected: Boolean) {
        when (selected) {
            true -> {
                val context = owner.activity
                val shortcutManager = context.getSystemService(ShortcutManager::class.java)

                if (shortcutManager.isRequestPinShortcutSupported) {
                    owner.currentFolder()?.let { title ->
                        val path = title.path
                        // mutate() gives this drawable its own state, so later changes to it do
                        // not affect other users of the same resource.
                        val shortcutIcon = owner.resources.getDrawable(R.drawable.shortcut_image).mutate()
                        // Prefer the label of a stored entry with the same path, else the folder's own
                        val matchedIntent =
                            owner.getAlbumCovers("").firstOrNull { it.path == title.path }?.tmb
                                ?: title.thumbnail
                        // The same drawable and manager go into CreateShortcutAction, which is
                        // passed as the callback that builds and pins the ShortcutInfo.
                        FileOperations.pinShortcut(
                            context,
                            matchedIntent,
                            shortcutIcon,
                            CreateShortcutAction(owner, path, title, shortcutIcon, shortcutManager),
                        )
                    }
                }
            }
            false -> {}
        }
    }
}
