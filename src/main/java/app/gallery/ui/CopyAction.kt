package app.gallery.ui

import utils.ToastUtils
import app.gallery.media.SettingsProvider
import models.FolderModel

class CopyAction(
    private val owner: DirectoryAdapter,
    private val item: FolderModel,
    private val path: String
) : () -> Unit {

    override fun invoke() {
        // If the DAO insert throws, the change is not announced and the error is shown as a toast.
        try {
            owner.activity.apply {
                val dirsDao = SettingsProvider.getDirectoryDao(this)
                dirsDao.renamePath(item.thumbnail, item.name, item.path, path)
                owner.directoryOperations?.onItemsChanged()
            }

        } catch (e: Exception) {
            ToastUtils.showError(owner.activity, e)
        }
    }

}
