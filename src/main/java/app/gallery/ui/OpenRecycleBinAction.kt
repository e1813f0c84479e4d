package app.gallery.ui

import app.ActionBarHelper

class OpenRecycleBinAction(
    val owner: MainPresenter,
) : () -> Unit {
    override operator fun invoke() {
        // MainPresenter version of RecycleBinAction; the result goes to RecycleBinLauncherAction.
        ActionBarHelper.launch(owner.activity, "recycle_bin", RecycleBinLauncherAction(owner))
    }
}
