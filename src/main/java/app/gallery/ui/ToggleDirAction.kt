package app.gallery.ui

import app.dialog.ToolbarMenuPopup

class ToggleDirAction(
    private val owner: MainPresenter,
    private val flag: Boolean
) : (Boolean) -> Unit {

    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            with(owner) {
                // Acts only on exactly one selected folder with a known path. True locks it, false
                // opens a picker rooted at it.
                if (selectedKeys.size == 1) {
                    val path = selectedFolder()?.path
                    if (path != null) {
                        if (flag) {
                            lockDirectory(findDirectory(path))
                        } else {
                            ToolbarMenuPopup(toolbar, activity, path, DirPickerCallback(owner, path, path))
                        }
                    }
                }
            }
        }
    }
}
