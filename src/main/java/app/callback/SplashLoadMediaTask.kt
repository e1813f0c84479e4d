/*
 * Background start-up step that copies each hidden item from the database into the favorites
 * table. Each one becomes a Favorite of its path, file name and parent path, and then the splash
 * countdown starts on the UI thread.
 */
package app.callback

import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.SplashActivity
import kotlin.jvm.internal.Lambda
import models.Favorite
import paths.PathUtils

class SplashLoadMediaTask(private val activity: SplashActivity) : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val favorites = ArrayList<Favorite>()

        val hiddenItems = SettingsProvider.getDatabase(activity).getHiddenItems()
        val paths = hiddenItems.map { it.path }

        for (path in paths.toMutableList()) {
            favorites.add(
                Favorite(
                    path,
                    PathUtils.getFileName(path),
                    PathUtils.getParentPath(path)
                )
            )
        }

        SettingsProvider.getFavoriteDao(activity).insertAll(favorites)

        // Runs only after insertAll returns; an exception earlier in this method leaves the
        // countdown unstarted.
        activity.runOnUiThread { SplashActivity.startCountdown(activity) }
    }
}
