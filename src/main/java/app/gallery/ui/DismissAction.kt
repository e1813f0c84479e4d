package app.gallery.ui

class DismissAction(private val owner: DirectoryAdapter) : () -> Unit {

    override fun invoke() {
        // Null adController makes this a no-op.
        owner.adController?.onItemsChanged()
    }
}
