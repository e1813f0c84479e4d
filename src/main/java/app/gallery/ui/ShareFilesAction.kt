/*
 * When invoked, hands the file paths and the MediaAdapter's activity to FileOperations.perform.
 */
package app.gallery.ui

import app.gallery.media.FileOperations

class ShareFilesAction(
    val owner: MediaAdapter,
    val files: ArrayList<String>,
) : () -> Unit {
    override operator fun invoke() {
        FileOperations.perform(owner.activity, files)
    }
}
