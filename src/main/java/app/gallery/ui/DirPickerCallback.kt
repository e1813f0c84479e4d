/*
 * Handles a path picked from a toolbar popup. A directory opens a nested popup whose new callback
 * keeps the same parent name, so browsing can go down any number of levels. A file is appended as
 * that parent's album cover, and the list is saved.
 */
package app.gallery.ui

import app.dialog.ToolbarMenuPopup
import java.io.File
import models.AlbumCover

internal class DirPickerCallback(private val owner: DirectoryAdapter, private val parentName: String, private val basePath: String) : Function1<String, Unit> {
    override operator fun invoke(path: String) {
                // A path that doesn't exist also fails isDirectory and is treated as a file.
                if (File(path).isDirectory) {
                    ToolbarMenuPopup(owner.toolbar, owner.activity, path, DirPickerCallback(owner, parentName, path))
                    return@invoke
                }
                val covers = owner.getAlbumCovers(parentName)
                covers.add(AlbumCover(parentName, path))
                owner.saveAlbumCovers(covers)
            
    }
}
