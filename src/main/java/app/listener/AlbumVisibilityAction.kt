/*
 * Applies a permission result to the album fragment: a grant resets isLoaded and reloads the
 * folders, and a denial finishes the activity.
 */
package app.listener

import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment

internal class AlbumVisibilityAction(
    private val activity: MainActivity,
    private val fragment: AlbumFragment,
) : Function1<Boolean, Unit> {
    public override fun invoke(granted: Boolean) {
        this.fragment.hasPermission = granted
        if (granted) {
            this.fragment.isLoaded = false
            this.fragment.loadFolders()
            return
        }
        this.activity.finish()
    }
}
