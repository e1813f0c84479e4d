package app.gallery.ui

class RefreshAction(
    val owner: AlbumPresenter,
) : () -> Unit {
    override operator fun invoke() {
        // Behaves like ReloadAction: it only calls owner.refresh().
        owner.refresh()
    }
}
