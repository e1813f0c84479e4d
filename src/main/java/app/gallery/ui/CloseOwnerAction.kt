package app.gallery.ui

class CloseOwnerAction(
    val owner: DirectoryAdapter,
) : () -> Unit {
    override operator fun invoke() {
        // The ad is hidden before closing, and skipped when adController is null.
        owner.adController?.storeCurrentDirectories()
        owner.close()
    }
}
