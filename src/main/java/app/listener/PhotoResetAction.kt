package app.listener

import com.torsalor.gallery.hdgallery.fragment.PhotoFragment

internal class PhotoResetAction(
    private val fragment: PhotoFragment,
) : Function0<Unit> {
    public override fun invoke() {
        // mediaLoaded is cleared and the adapter detached before loadMedia runs.
        this.fragment.mediaLoaded = false
        this.fragment.media_grid.setAdapter(null)
        this.fragment.loadMedia()
    }
}
