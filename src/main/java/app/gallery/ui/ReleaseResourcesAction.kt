package app.gallery.ui

class ReleaseResourcesAction(private val presenter: DirectoryAdapter) : Function0<Unit> {
    override fun invoke() {
        // The directory callback may be absent; loading finishes either way.
        presenter.directoryOperations?.storeCurrentDirectories()
        presenter.finishLoading()
    }
}
