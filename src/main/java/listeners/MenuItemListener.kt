/*
 * Handles taps in a folder's popup menu. It finds the folder through the adapter's selection and
 * then runs the same rename confirmation that the action mode uses. Any item other than rename, an
 * empty selection or an unknown key returns false, which leaves the tap unhandled.
 */
package listeners

import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu
import app.gallery.ui.ConfirmDirAction
import app.gallery.ui.DirectoryAdapter
import com.torsalor.gallery.hdgallery.R
import java.io.File

/**
 * The item listener of a folder's "more" popup (kind 7, target the folder adapter; the folder is
 * the one its tap added last to the selection): "Rename" renames that folder as the action mode's rename does.
 */
class MenuItemListener(private val kind: Int, private val target: Any) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The target must be the folder adapter; any other object fails this cast.
        val adapter = target as DirectoryAdapter
        // Selection keys are path hash codes, so the most recently added key stands for the folder
        // whose menu was opened.
        val key = adapter.selectedKeys.lastOrNull() ?: return false
        // This matches by path hashCode, so if two paths share a hash, the first one in list order
        // is taken.
        val folder = adapter.items.firstOrNull { it.path.hashCode() == key } ?: return false
        return when (item.itemId) {
            R.id.rename -> {
                ConfirmDirAction(adapter, File(folder.path), folder, folder.path).invoke(true)
                true
            }
            else -> false
        }
    }
}
