package app.gallery.ui

import utils.ToastUtils
import models.FolderModel
import app.gallery.media.SettingsProvider

internal class SaveItemAction(private val owner: DirectoryAdapter, private val dir: FolderModel, private val name: String) : Function0<Unit> {
    override operator fun invoke() {
                // A failure in the upsert or the change callback is shown as an error toast, not thrown.
                try {
                    val directoryDao = SettingsProvider.directoryDao(owner.activity)
                    directoryDao.renamePath(dir.thumbnail, dir.name, dir.path, name)
                    // Reached only after the upsert succeeds.
                    owner.directoryOperations?.onItemsChanged()
                } catch (e: Exception) {
                    ToastUtils.showError(owner.activity, e)
                }
            
    }
}
