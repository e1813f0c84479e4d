/*
 * Binds one folder row in the directory list. It fills in the name, parent path and media count.
 * It shows or hides the check, lock and pin icons from the adapter's selection, locked and pinned
 * sets. It loads a typed thumbnail unless the folder is locked, and it wires the overflow menu.
 */
package app.gallery.ui

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.views.CustomTextview
import com.torsalor.gallery.hdgallery.views.MySquareImageView
import models.FolderModel
import app.gallery.media.SettingsProvider
import paths.PathUtils

internal class DirectoryItemBinder(private val adapter: DirectoryAdapter, private val dir: FolderModel, private val position: Int) : Function2<View, Int, Unit> {
    override operator fun invoke(view: View, adapterPosition: Int) {
            Log.d("count1234", "count" + dir.count + ">>>" + dir.subfoldersMediaCount)
            // Selection is keyed by the path's hashCode, so two paths with equal hashes share one
            // selection state.
            val isSelected = adapter.selectedKeys.contains(dir.path.hashCode())
            // With showCount on and 3 subfolders, "Camera" shows as "Camera (3)". A count of 0 or
            // 1 shows the bare name.
            val name = if (adapter.showCount && dir.subfoldersCount > 1) "${dir.name} (${dir.subfoldersCount})" else dir.name
            view.findViewById<CustomTextview>(R.id.dir_name).text = name
            // The text view is optional. "/sdcard/DCIM/Camera" gives "/sdcard/DCIM/", and a path
            // with no "/" keeps its whole text plus a trailing "/".
            view.findViewById<TextView>(R.id.dir_path)?.text = "${dir.path.substringBeforeLast("/")}/"
            // Shows subfoldersMediaCount, not count, which is only logged above.
            view.findViewById<CustomTextview>(R.id.photo_cnt).text = "${dir.subfoldersMediaCount} Photos"

            // The first matching thumbnail type wins: image 1, video 2, audio 8, document 16,
            // otherwise 1.
            val type = if (PathUtils.isImage(dir.thumbnail)) 1 else if (PathUtils.isVideo(dir.thumbnail)) 2 else if (PathUtils.isAudio(dir.thumbnail)) 8 else if (PathUtils.isDocument(dir.thumbnail)) 16 else 1
            Log.d("selection", "selection" + isSelected)
            view.findViewById<ImageView>(R.id.dir_check)?.visibility = if (isSelected) View.VISIBLE else View.GONE

            view.isSelected
                // Locked folders get the lock icon and no thumbnail load at all.
                if (adapter.lockedDirs.contains(dir.path)) {
                    view.findViewById<ImageView>(R.id.dir_lock).visibility = View.VISIBLE
                } else {
                    view.findViewById<ImageView>(R.id.dir_lock).visibility = View.GONE
                    SettingsProvider.loadThumbnail(adapter.activity, type, dir.thumbnail, view.findViewById<MySquareImageView>(R.id.dir_thumbnail), adapter.thumbWidth, adapter.thumbHeight, adapter.thumbRadius)
                }


            view.findViewById<ImageView>(R.id.dir_pin)
                .visibility = if (adapter.pinnedPaths.contains(dir.path)) View.VISIBLE else View.GONE

            // This suffix match is case-sensitive. It changes only the pin icon's image, which is
            // visible only when the path is pinned.
            if (dir.path.endsWith("recycle_bin", false))
                view.findViewById<ImageView>(R.id.dir_pin).setImageResource(R.drawable.ic_delete_vector)


            // When isColored is off, the name keeps its existing text color.
            if (adapter.isColored) {
                if (adapter.themeColors.color == Color.BLACK)
                    view.findViewById<CustomTextview>(R.id.dir_name).setTextColor(Color.WHITE)
                else
                    view.findViewById<CustomTextview>(R.id.dir_name).setTextColor(Color.BLACK)
            }
            view.findViewById<ImageView>(R.id.more).visibility = View.GONE


            // The recycle bin is matched by its localized name. Its check mark is hidden here even
            // when it is selected.
            if (dir.name == adapter.activity.getString(R.string.recycle_bin)) {
                view.findViewById<ImageView>(R.id.more).visibility = View.GONE
                view.findViewById<ImageView>(R.id.dir_check).visibility = View.GONE
            }


            // The listener gets the position given at construction, not the adapterPosition passed
            // to this call.
            view.findViewById<ImageView>(R.id.more).setOnClickListener(MenuClickListener(position, 0, adapter, view))
        
    }
}
