package app.gallery.ui

internal class EmptyGalleryAction(
    val owner: TrashPresenter,
) : () -> Unit {
    /**
     * Does nothing; the TrashPresenter counterpart of EmptyAction.
     */
    override operator fun invoke() {}
}
