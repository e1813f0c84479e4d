package app.gallery.ui

import app.gallery.media.FileOperations

class ExportFilesAction(
    val owner: AlbumPresenter,
    val files: ArrayList<String>,
) : () -> Unit {
    override operator fun invoke() {
        // Same call as ShareFilesAction, apart from the AlbumPresenter owner.
        FileOperations.perform(owner.activity, files)
    }
}
