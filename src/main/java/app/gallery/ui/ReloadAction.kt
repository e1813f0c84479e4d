package app.gallery.ui

class ReloadAction(
    val owner: AlbumPresenter,
) : () -> Unit {
    override operator fun invoke() {
        // Behaves like RefreshAction: it only calls owner.refresh().
        owner.refresh()
    }
}
