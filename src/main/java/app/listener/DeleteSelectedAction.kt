package app.listener

import com.torsalor.gallery.hdgallery.activity.MainActivity
import models.DataModel
import app.gallery.media.SettingsProvider

class DeleteSelectedAction(
    private val activity: MainActivity,
    private val selectedItems: ArrayList<DataModel>,
) : Function1<Any?, Unit> {
    /**
     * other must be an ArrayList or the cast throws; unselected DataModel items with a non-null
     * path have that path removed.
     */
    public override fun invoke(other: Any?) {
        val collection = other as ArrayList<*>
        for (next in collection) {
            if (!selectedItems.contains(next)) {
                val b = if (next is DataModel) next else null
                val path: String?
                if (b != null) {
                    path = b.path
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
