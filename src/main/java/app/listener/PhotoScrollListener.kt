package app.listener

import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView

class PhotoScrollListener(
    private val layoutManager: MyGridLayoutManager,
    private val fragment: PhotoFragment
) : MyRecyclerView.ScrollListener {
    override fun onScrollUp() {
        // Scrolling up hides the toolbar only with more than one column; scrolling down shows it
        // only below 20 columns.
        if (layoutManager.spanCount > 1) {
            PhotoFragment.loadedItems
            fragment.hideToolbar()
            fragment.actionBarController()?.update()
        }
    }

    override fun onScrollDown() {
        if (layoutManager.spanCount < 20) {
            PhotoFragment.loadedItems
            fragment.showToolbar()
            fragment.actionBarController()?.update()
        }
    }
}
