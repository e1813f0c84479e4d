package app.gallery.ui

internal class EmptyGalleryAction(
    val owner: DirectoryAdapter,
) : () -> Unit {
    /**
     * Does nothing; the DirectoryAdapter counterpart of EmptyAction.
     */
    override operator fun invoke() {}
}
