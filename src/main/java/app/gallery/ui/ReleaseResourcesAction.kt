package app.gallery.ui

class ReleaseResourcesAction(private val presenter: MainPresenter) : Function0<Unit> {
    override fun invoke() {
        // The ad controller may be absent; views are cleared either way.
        presenter.adController?.release()
        presenter.clearViews()
    }
}
