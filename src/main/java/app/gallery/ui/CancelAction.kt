package app.gallery.ui

class CancelAction(private val owner: DirectoryAdapter) : () -> Unit {

    /**
     * Null directoryOperations makes this a no-op.
     */
    override fun invoke() {
        owner.directoryOperations?.onItemsChanged()
    }
}
