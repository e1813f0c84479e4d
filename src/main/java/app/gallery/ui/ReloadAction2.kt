package app.gallery.ui

class ReloadAction2(private val owner: MediaPresenter) : () -> Unit {

    override fun invoke() {
        // Unlike RefreshAction2, this keeps the current selection.
        owner.listener?.refreshItems()
        owner.reload()
    }
}
