/*
 * Answer callback for the album cover menu entries, used once exactly one folder is selected. The
 * Boolean it receives is the confirmation, and the constructor flag chooses between dropping the
 * stored cover and picking a new one from the folder's contents. Selection, toolbar and activity
 * are all read from the owning DirectoryAdapter.
 */
package app.gallery.ui

import app.dialog.ToolbarMenuPopup

class ChangeCoverAction(
    private val owner: DirectoryAdapter,
    private val useDefaultCover: Boolean
) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        // A false answer leaves the covers and the selection untouched.
        if (confirmed) {
            with(owner) {
                // Acts only on exactly one selected folder with a known path. True resets its cover, false
                // opens a picker rooted at it.
                if (selectedKeys.size == 1) {
                    val path = currentFolder()?.path
                    if (path != null) {
                        if (useDefaultCover) {
                            // resetCover saves the cover list without this path, which also ends
                            // the selection through finishLoading.
                            resetCover(findFolder(path))
                        } else {
                            ToolbarMenuPopup(toolbar, activity, path, DirPickerCallback(owner, path, path))
                        }
                    }
                }
            }
        }
    }
}
