/*
 * Fills the MediaGridActivity hooks for a screen that covers every folder. Its list lives in the
 * companion's allMediaItems, showAllFolders is always true, and the folder path comes from the
 * intent's "directory" extra. Back, deletion, search, refresh, filter and loading each go to a
 * dedicated class from app.callback. Loaded media first passes through AllMediaListCallback, and
 * showLoaded is the way back into the base class's own handling.
 */
package com.torsalor.gallery.hdgallery.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.AllMediaClickListener
import app.callback.AllMediaDeleteCallback
import app.callback.AllMediaFinishTask
import app.callback.AllMediaListCallback
import app.callback.AllMediaResetAction
import app.callback.AllMediaScrollListener
import app.callback.AllMediaSearchTask
import app.callback.FastScrollerUpdater
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import entries.FileEntry
import helpers.BackgroundExecutor
import models.MediaItem
import models.ThumbnailItem

/**
 * Every medium of every folder (opened from the "All" album for result 900, extra "directory" ""),
 * with search, filter, the fast scroller's text and the tab bar hiding while scrolling.
 */
class AllMediaActivity : MediaGridActivity() {

    companion object {
        /** Every medium on screen. */
        @JvmField
        val allMediaItems = ArrayList<MediaItem>()

        /** The back arrow. */
        @JvmStatic
        fun onToolbarClick(activity: AllMediaActivity) {
            activity.leave()
        }

        /** Shows a loaded list; [cache] is not used here. */
        @JvmStatic
        fun onMediaLoaded(activity: AllMediaActivity, media: ArrayList<MediaItem>, cache: Boolean) {
            // May be called from any thread; the list reaches the base class only on the UI
            // thread.
            activity.runOnUiThread { activity.showLoaded(media) }
        }

        /** The fast scroller's bubble: the name of the medium at [index]. */
        @JvmStatic
        fun computeScrollValue(activity: AllMediaActivity, index: Int, column: Int): String = activity.scrollerText(index)
    }

    /**
     * Because the list sits in the companion, every instance of this screen reads and writes the
     * same list.
     */
    override val screenItems: ArrayList<MediaItem>
        get() = allMediaItems

    override val showAllFolders: Boolean
        get() = true

    override fun readIntent(intent: Intent) {
        // A missing extra leaves an empty path.
        folderPath = intent.getStringExtra("directory") ?: ""
    }

    override fun screenTitle(): String = getString(R.string.all_media)

    override fun setupScreen(manager: MyGridLayoutManager) {
        findViewById<ImageView>(R.id.media_back).setOnClickListener(AllMediaClickListener(this, 0))
        findViewById<TextView>(R.id.media_filter).setOnClickListener(AllMediaClickListener(this, 1))
        // A pull-to-refresh runs the same reset as refreshFromMenu.
        findViewById<SwipeRefreshLayout>(R.id.media_refresh_layout).setOnRefreshListener { AllMediaResetAction(this).invoke() }
        val grid = findViewById<MyRecyclerView>(R.id.media_grid)
        // AllMediaScrollListener gets the manager and this activity, whose hideTabs and showTabs
        // switch the tab bar.
        grid.scrollListener = AllMediaScrollListener(manager, this)
        // Zoom gestures go to the base class's applyZoomIn and applyZoomOut.
        grid.zoomListener = object : MyRecyclerView.ZoomListener {
            override fun zoomIn() = applyZoomIn()
            override fun zoomOut() = applyZoomOut()
        }
        // manager.spanCount is read each time the lambda runs, so the bubble text follows column
        // changes made by zooming.
        setupScroller(R.id.media_vertical_fastscroller) { FastScrollerUpdater(this, manager.spanCount).invoke(it) }
    }

    /** The loaded list goes through AllMediaListCallback, which also drops records of files gone. */
    override fun onMediaLoaded(media: ArrayList<ThumbnailItem>) {
        AllMediaListCallback(this).invoke(media)
    }

    fun showLoaded(media: ArrayList<MediaItem>) {
        // Goes straight to the base class's handling instead of passing the list through
        // AllMediaListCallback again.
        super.onMediaLoaded(media)
    }

    override fun leave() {
        AllMediaFinishTask(this).invoke()
    }

    fun hideTabs() {
        findViewById<View>(R.id.media_tabs).visibility = View.GONE
    }

    fun showTabs() {
        findViewById<View>(R.id.media_tabs).visibility = View.VISIBLE
    }

    override fun deleteCallback(entries: ArrayList<FileEntry>): (Boolean) -> Unit = AllMediaDeleteCallback(this, entries)

    override fun search(query: String) {
        // The search runs on BackgroundExecutor, off the calling thread.
        BackgroundExecutor.execute(AllMediaSearchTask(this, query))
    }

    override fun refreshFromMenu() {
        AllMediaResetAction(this).invoke()
    }

    override fun openFilter() {
        // Takes the same path as tapping the filter button, but with no view passed.
        AllMediaClickListener(this, 1).onClick(null)
    }
}
