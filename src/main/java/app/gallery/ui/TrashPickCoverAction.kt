/*
 * Follows the same flow as PickCoverAction but uses a different handler. A yes answer with exactly
 * one folder selected either resets that folder's cover or opens a ToolbarMenuPopup at its path,
 * and PathSelectionHandler takes the choice.
 */
package app.gallery.ui

import app.dialog.ToolbarMenuPopup

class TrashPickCoverAction(
    private val presenter: DirectoryAdapter,
    private val useDefaultCover: Boolean
) : Function1<Boolean, Unit> {
    override fun invoke(allowed: Boolean) {
        // Proceeds only when allowed and exactly one folder is selected; other counts are ignored.
        if (!allowed || presenter.selectedKeys.size != 1) {
            return
        }

        // Without a current folder there is nothing to act on.
        val path = presenter.currentFolder()?.path ?: return
        if (useDefaultCover) {
            presenter.resetCover(presenter.findFolder(path))
        } else {
            ToolbarMenuPopup(
                presenter.toolbar,
                presenter.activity,
                path,
                PathSelectionHandler(presenter, path, path)
            )
        }
    }
}
