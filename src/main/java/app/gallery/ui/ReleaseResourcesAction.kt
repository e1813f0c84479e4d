package app.gallery.ui

class ReleaseResourcesAction(private val presenter: DirectoryAdapter) : Function0<Unit> {
    override fun invoke() {
        // The ad controller may be absent; views are cleared either way.
        presenter.adController?.storeCurrentDirectories()
        presenter.finishLoading()
    }
}
