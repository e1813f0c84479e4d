/*
 * Handles a path picked from the toolbar popup. A directory opens a new popup rooted there,
 * chained to a fresh handler, so browsing can go any depth. A file is appended as a cover for the
 * album name, and the whole list is saved.
 */
package app.gallery.ui

import app.dialog.ToolbarMenuPopup
import models.AlbumCover
import java.io.File

class PathSelectionHandler(
    private val owner: DirectoryAdapter,
    private val name: String,
    private val path: String
) : (String) -> Unit {

    override fun invoke(selected: String) {
        if (File(selected).isDirectory) {
            with(owner) {
                ToolbarMenuPopup(
                    toolbar,
                    activity,
                    selected,
                    PathSelectionHandler(owner, name, selected)
                )
            }
        } else {
            val covers = owner.getAlbumCovers(name)
            covers.add(AlbumCover(name, selected))
            owner.saveAlbumCovers(covers)
        }
    }



}
