package app.gallery.ui

class RefreshAction3(private val presenter: DirectoryAdapter) : Function0<Unit> {
    override fun invoke() {
        // Only asks the presenter to refresh its content.
        presenter.refresh()
    }
}
