/*
 * When invoked, passes the file paths and the owner's activity to FileOperations.perform.
 */
package app.gallery.ui

import app.gallery.media.FileOperations

class DeleteFilesAction(
    val owner: DirectoryAdapter,
    val files: ArrayList<String>,
) : () -> Unit {
    override operator fun invoke() {
        FileOperations.perform(owner.activity, files)
    }
}
