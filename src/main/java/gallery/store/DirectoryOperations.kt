/*
 * Fixes only the four callback signatures and holds no state. The lists are passed as mutable
 * ArrayLists, so an implementer may change the caller's list.
 */
package gallery.store

import models.FolderModel
import java.io.File

/**
 * The directory-operations callback of the album grid: the host (MainActivity) stores a folder
 * list, reloads after a change, remembers the shown directories and deletes folders.
 */
interface DirectoryOperations {
    fun recycleFolders(items: ArrayList<FolderModel>)

    fun onItemsChanged()

    fun storeCurrentDirectories()

    fun deleteFolders(folders: ArrayList<File>)
}
