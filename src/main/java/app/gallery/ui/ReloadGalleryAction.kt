package app.gallery.ui

internal class ReloadGalleryAction(
    val owner: DirectoryAdapter,
) : () -> Unit {
    override operator fun invoke() {
        // DirectoryAdapter counterpart of ReloadAction; it only calls refresh().
        owner.refresh()
    }
}
