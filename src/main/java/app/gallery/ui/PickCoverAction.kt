/*
 * Handles a yes/no answer about one selected folder's cover. It either resets that folder's cover
 * through the adapter, or opens a ToolbarMenuPopup anchored on the toolbar at the folder path. In
 * the popup case the choice goes to SubfolderPickCallback, which receives the path as both of its
 * path arguments.
 */
package app.gallery.ui

import app.dialog.ToolbarMenuPopup

class PickCoverAction(
    private val presenter: DirectoryAdapter,
    private val useDefaultCover: Boolean
) : Function1<Boolean, Unit> {
    override fun invoke(allowed: Boolean) {
        // Acts only when allowed and exactly one folder is selected; zero or several are ignored.
        if (!allowed || presenter.selectedKeys.size != 1) {
            return
        }

        // No current folder means nothing to act on.
        val path = presenter.currentFolder()?.path ?: return
        if (useDefaultCover) {
            presenter.resetCover(presenter.findFolder(path))
        } else {
            ToolbarMenuPopup(
                presenter.toolbar,
                presenter.activity,
                path,
                SubfolderPickCallback(presenter, path, path)
            )
        }
    }
}
