package app.listener

import com.torsalor.gallery.hdgallery.activity.MainActivity
import models.DataModel
import app.gallery.media.SettingsProvider

class DeleteSelectedAction(
    private val activity: MainActivity,
    private val selectedItems: ArrayList<DataModel>,
) : Function1<Any?, Unit> {
    /**
     * loadedItems must be an ArrayList or the cast throws; unselected DataModel items with a non-null
     * path have that path removed.
     */
    public override fun invoke(loadedItems: Any?) {
        val items = loadedItems as ArrayList<*>
        for (item in items) {
            if (!selectedItems.contains(item)) {
                val model = if (item is DataModel) item else null
                val path: String?
                if (model != null) {
                    path = model.path
                } else {
                    path = null
                }
                if (path != null) {
                    SettingsProvider.removeMediumPath(activity, path)
                }
            }
        }
    }
}
