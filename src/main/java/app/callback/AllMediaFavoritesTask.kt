/*
 * Removes the stored directory entry under the "favorites" path through the directory DAO, and
 * does nothing else.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity

class AllMediaFavoritesTask(private val activity: AllMediaActivity ) : () -> Unit {

    override fun invoke() {
        SettingsProvider.directoryDao(activity).deletePath("favorites")
    }
}
