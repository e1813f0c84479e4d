package app.listener

import com.torsalor.gallery.hdgallery.fragment.PhotoFragment

internal class PhotoResetAction(
    private val fragment: PhotoFragment,
) : Function0<Unit> {
    public override fun invoke() {
        // isLoading is cleared and the adapter detached before reloadItems runs.
        this.fragment.isLoading = false
        this.fragment.mediaGrid.setAdapter(null)
        this.fragment.reloadItems()
    }
}
