package app.gallery.ui

import app.gallery.media.FileOperations

class ExportFilesAction(
    val owner: DirectoryAdapter,
    val files: ArrayList<String>,
) : () -> Unit {
    override operator fun invoke() {
        // Same call as ShareFilesAction, apart from the DirectoryAdapter owner.
        FileOperations.perform(owner.activity, files)
    }
}
