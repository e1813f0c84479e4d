package app.listener

import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment

internal class AlbumVisibilityAction(
    private val activity: MainActivity,
    private val fragment: AlbumFragment,
) : Function1<Boolean, Unit> {
    /**
     * Stores the permission result; if granted, isLoaded is reset and directories reload,
     * otherwise the activity finishes.
     */
    public override fun invoke(boolean: Boolean) {
        this.fragment.hasPermission = boolean
        if (boolean) {
            this.fragment.isLoaded = false
            this.fragment.loadFolders()
            return
        }
        this.activity.finish()
    }
}
