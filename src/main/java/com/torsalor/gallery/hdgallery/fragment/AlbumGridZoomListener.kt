/*
 * Turns zoom requests on the albums grid into delayed column changes. Each direction checks the
 * current span against its bound, then posts an AlbumActionRunnable for the fragment on the main
 * looper. It also closes the selection action bar through the fragment's adapter.
 */
package com.torsalor.gallery.hdgallery.fragment

import android.os.Handler
import android.os.Looper
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import app.listener.AlbumActionRunnable

/**
 * Pinch zoom changes the column count within the range of 1 to 20.
 */
class AlbumGridZoomListener(
    private val manager: MyGridLayoutManager,
    private val fragment: AlbumFragment
) : MyRecyclerView.ZoomListener {
    /**
     * Also reached from the albums menu's reduce-columns item, not only from pinches.
     */
    override fun zoomIn() {
        // Zooming in stops at one column; the span change runs 200 ms later on the main thread.
        if (manager.spanCount > 1) {
            val activity = fragment.requireActivity() as MainActivity
            Handler(Looper.getMainLooper()).postDelayed(
                AlbumActionRunnable(activity, fragment, 1),
                200
            )
            // The action bar is hidden at once, before the delayed span change runs.
            fragment.actionBarController?.close()
        }
    }

    /**
     * Also reached from the albums menu's increase-columns item.
     */
    override fun zoomOut() {
        // Zooming out stops at 20 columns; the span change runs after 150 ms.
        if (manager.spanCount < 20) {
            val activity = fragment.requireActivity() as MainActivity
            Handler(Looper.getMainLooper()).postDelayed(
                AlbumActionRunnable(activity, fragment, 0),
                150
            )
            fragment.actionBarController?.close()
        }
    }
}
