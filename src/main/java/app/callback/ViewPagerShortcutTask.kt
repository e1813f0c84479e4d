/*
 * Creates a launcher shortcut that reopens the viewer on a folder path. It builds a VIEW intent
 * carrying the path and display flags, labels it with the item's name and a bitmap of the given
 * icon, and passes it to pushShortcut.
 */
package app.callback

import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Drawable
import android.graphics.drawable.Icon
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import conversions.toBitmap
import models.DataModel
import shortcuts.pushShortcut

class ViewPagerShortcutTask(private val activity: ViewPagerActivity, private val path: String, private val item: DataModel, private val icon: Drawable, private val shortcutManager: ShortcutManager ) : () -> Unit {

    override fun invoke() {
        val intent = Intent(activity, (ViewPagerActivity::class.java))
        intent.putExtra("path", path)
        intent.putExtra("show_all", SettingsProvider.get(activity).isShowAll())
        // Only the paths "favorites" and "recycle_bin" set their matching extra to true, and any
        // other path leaves both false.
        intent.putExtra("show_favorites", path == "favorites")
        intent.putExtra("show_recycle_bin", path == "recycle_bin")
        intent.setAction(Intent.ACTION_VIEW)
        // NEW_TASK together with CLEAR_TASK makes the shortcut start the viewer in a fresh task
        // rather than on top of an existing one.
        intent.setFlags(intent.flags or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // The path serves as the shortcut id, so shortcuts for the same path share one id.
        val shortcut = ShortcutInfo.Builder(activity, path)
            .setShortLabel(item.name)
            .setIcon(Icon.createWithBitmap(icon.toBitmap()))
            .setIntent(intent)
            .build()
        shortcutManager.pushShortcut(shortcut)
    }
}
