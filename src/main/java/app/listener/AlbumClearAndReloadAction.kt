/*
 * Empties the album grid, then reloads it by one of two paths.
 */
package app.listener

import helpers.BackgroundExecutor
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment
import app.gallery.media.SettingsProvider

class AlbumClearAndReloadAction(
    private val activity: MainActivity,
    private val fragment: AlbumFragment
) : () -> Unit {
    override fun invoke() {
        fragment.directoriesGrid.adapter = null
        val showHidden = (SettingsProvider.get(activity).displayFlags() and 2) != 0
        // With mask 2 or mask 8 set in the display flags, the fragment's loadFolders runs;
        // otherwise items load and show on the background executor.
        if (showHidden || (SettingsProvider.get(activity).displayFlags() and 8) != 0) {
            fragment.loadFolders()
        } else {
            BackgroundExecutor.execute {
                AlbumFragment.showItems(fragment, AlbumFragment.loadItems(fragment))
            }
        }
    }
}
