package app.gallery.ui

class EmptyAction(
    val owner: AlbumPresenter,
) : () -> Unit {
    /**
     * Does nothing; invoking it has no side effects.
     */
    override operator fun invoke() {}
}
