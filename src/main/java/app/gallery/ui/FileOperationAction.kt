package app.gallery.ui

import utils.ToastUtils
import app.gallery.media.SettingsProvider
import models.FolderModel

class FileOperationAction(
    private val owner: DirectoryAdapter,
    private val item: FolderModel,
    private val path: String
) : () -> Unit {

    /**
     * If the DAO insert throws, the change is not announced and the error is shown as a toast rather than
     * propagated.
     */
    override fun invoke() {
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
