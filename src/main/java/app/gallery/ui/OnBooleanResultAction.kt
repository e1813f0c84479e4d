package app.gallery.ui

import app.gallery.media.FileOperations

internal class OnBooleanResultAction(private val owner: DirectoryAdapter) : Function1<Boolean, Unit> {
    override operator fun invoke(p0: Boolean) {
                // Only a true result empties the bin. False does nothing.
                if (p0) {
                    FileOperations.emptyRecycleBin(owner.activity, CancelAction(owner))
                }
            
    }
}
