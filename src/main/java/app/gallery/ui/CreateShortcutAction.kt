/*
 * Builds a home-screen shortcut whose intent opens MediaActivity on one folder path, then hands it
 * to ShortcutHelper.pin with the given manager. PinShortcutAction creates it as the callback
 * passed to FileOperations.pinShortcut.
 */
package app.gallery.ui

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import compat.ShortcutHelper
import models.FolderModel
import paths.PathUtils

class CreateShortcutAction(
    val owner: DirectoryAdapter,
    val path: String,
    val item: FolderModel,
    val icon: Drawable,
    val manager: ShortcutManager,
) : () -> Unit {
    override operator fun invoke() {
        val intent = Intent(owner.activity, MediaActivity::class.java)
        intent.action = Intent.ACTION_VIEW
        // NEW_TASK together with CLEAR_TASK starts MediaActivity in a fresh task, clearing any
        // existing one first.
        intent.flags = intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("directory", path)
        // The folder path is also the shortcut id, so each path gets one shortcut.
        val shortcutInfo = ShortcutInfo.Builder(owner.activity, path)
            .setShortLabel(item.name)
            .setIcon(Icon.createWithBitmap(PathUtils.toBitmap(icon)))
            .setIntent(intent)
            .build()
        ShortcutHelper.pin(manager, shortcutInfo)
    }
}
