package app.gallery.ui

class ResetSelectionAction(
    val owner: DirectoryAdapter,
) : () -> Unit {
    override operator fun invoke() {
        // Same steps as CloseOwnerAction, but with a DirectoryAdapter owner.
        owner.directoryOperations?.storeCurrentDirectories()
        owner.close()
    }
}
