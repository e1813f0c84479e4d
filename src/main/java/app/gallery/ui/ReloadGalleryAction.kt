package app.gallery.ui

internal class ReloadGalleryAction(
    val owner: TrashPresenter,
) : () -> Unit {
    override operator fun invoke() {
        // TrashPresenter counterpart of ReloadAction; it only calls refresh().
        owner.refresh()
    }
}
