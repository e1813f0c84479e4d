/*
 * Reloads the photo grid without the refresh indicator: isLoading is cleared and the adapter
 * detached before reloadItems runs.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.PhotoFragment

internal class PhotoReloadAction(
    private val fragment: PhotoFragment,
) : Function0<Unit> {
    public override fun invoke() {
        this.fragment.isLoading = false
        this.fragment.mediaGrid.setAdapter(null)
        this.fragment.reloadItems()
    }
}
