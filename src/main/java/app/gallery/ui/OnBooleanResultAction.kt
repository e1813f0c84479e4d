/*
 * Takes a confirmation result. Only true empties the recycle bin, passing a CancelAction for the
 * adapter; false does nothing.
 */
package app.gallery.ui

import app.gallery.media.FileOperations

internal class OnBooleanResultAction(private val owner: DirectoryAdapter) : Function1<Boolean, Unit> {
    override operator fun invoke(confirmed: Boolean) {
                if (confirmed) {
                    FileOperations.emptyRecycleBin(owner.activity, CancelAction(owner))
                }
            
    }
}
