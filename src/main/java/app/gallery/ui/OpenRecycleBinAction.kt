package app.gallery.ui

import app.ActionBarHelper

class OpenRecycleBinAction(
    val owner: DirectoryAdapter,
) : () -> Unit {
    override operator fun invoke() {
        // DirectoryAdapter version of RecycleBinAction; the result goes to RecycleBinLauncherAction.
        ActionBarHelper.launch(owner.activity, "recycle_bin", OnBooleanResultAction(owner))
    }
}
