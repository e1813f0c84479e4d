package app.gallery.ui

class CloseOwnerAction(
    val owner: DirectoryAdapter,
) : () -> Unit {
    override operator fun invoke() {
        // The folders are stored before closing, and skipped when directoryOperations is null.
        owner.directoryOperations?.storeCurrentDirectories()
        owner.close()
    }
}
