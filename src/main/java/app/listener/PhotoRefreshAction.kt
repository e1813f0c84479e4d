/*
 * Restarts the photo grid load with the refresh indicator shown, ignoring the filter argument:
 * isLoading is cleared, the adapter detached, then items reloaded.
 */
package app.listener

import com.torsalor.gallery.hdgallery.fragment.PhotoFragment

internal class PhotoRefreshAction(
    private val fragment: PhotoFragment,
) : Function1<Int, Unit> {
    public override fun invoke(filter: Int) {
        this.fragment.isLoading = false
        this.fragment.mediaRefreshLayout.setRefreshing(true)
        this.fragment.mediaGrid.setAdapter(null)
        this.fragment.reloadItems()
    }
}
