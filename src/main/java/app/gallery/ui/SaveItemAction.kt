package app.gallery.ui

import utils.ToastUtils
import models.FolderModel

internal class SaveItemAction(private val owner: AlbumPresenter, private val dir: FolderModel, private val name: String) : Function0<Unit> {
    override operator fun invoke() {
                // A failure in the upsert or the ad is shown as an error toast, not thrown.
                try {
                    val d = SettingsProvider.directoryDao(owner.activity)
                    d.upsert(dir.thumbnail, dir.name, dir.path, name)
                    // Reached only after the upsert succeeds.
                    owner.adController?.showAd()
                } catch (e: Exception) {
                    ToastUtils.showError(owner.activity, e)
                }
            
    }
}
