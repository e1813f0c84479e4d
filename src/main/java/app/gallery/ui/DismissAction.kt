package app.gallery.ui

class DismissAction(private val owner: DirectoryAdapter) : () -> Unit {

    override fun invoke() {
        // Null directoryOperations makes this a no-op.
        owner.directoryOperations?.onItemsChanged()
    }
}
