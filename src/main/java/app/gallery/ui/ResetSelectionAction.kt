package app.gallery.ui

class ResetSelectionAction(
    val owner: TrashPresenter,
) : () -> Unit {
    override operator fun invoke() {
        // Same steps as CloseOwnerAction, but with a TrashPresenter owner.
        owner.adController?.hide()
        owner.close()
    }
}
