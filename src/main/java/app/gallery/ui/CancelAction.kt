package app.gallery.ui

class CancelAction(private val owner: DirectoryAdapter) : () -> Unit {

    /**
     * Null adController makes this a no-op.
     */
    override fun invoke() {
        owner.adController?.onItemsChanged()
    }
}
