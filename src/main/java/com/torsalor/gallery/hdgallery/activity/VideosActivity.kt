/*
 * Shows the videos of every folder as a grid, built on MediaGridActivity: an empty folder path
 * with showAllFolders set to true makes the load cover all folders, and keep() lets only videos
 * through. Each loaded list goes first to VideosLoadedAction through BackgroundExecutor. That
 * action comes back through showLoadedMedia, runOnUiThread and showLoaded to the base class's
 * onMediaLoaded. The companion's static helpers and shared list are what the separate callback
 * classes call into.
 */
package com.torsalor.gallery.hdgallery.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.VideoWallpaperCallback
import app.callback.VideosClickHandler
import app.callback.VideosDelayedTask
import app.callback.VideosDeleteCallback
import app.callback.VideosGridZoomListener
import app.callback.VideosRefreshTask
import app.callback.VideosScrollerUpdate
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import entries.FileEntry
import helpers.BackgroundExecutor
import models.DataModel
import models.MediaItem
import models.ThumbnailItem
import java.io.File

/** The videos of every folder (the "Videos" entry of the albums). */
class VideosActivity : MediaGridActivity() {

    companion object {
        /** The videos on screen (also named [videoItems]). */
        @JvmField
        val mediaList = ArrayList<MediaItem>()

        @JvmField
        val videoItems: ArrayList<MediaItem> = mediaList

        /** The back arrow. */
        @JvmStatic
        fun handleClick(activity: VideosActivity) {
            activity.finish()
        }

        /** The fast scroller's bubble: the name of the video at [index]. */
        @JvmStatic
        fun getScrollerText(activity: VideosActivity, index: Int, column: Int): String = activity.scrollerText(index)

        /** Shows a loaded list; [refresh] is not used here. */
        @JvmStatic
        fun showLoadedMedia(activity: VideosActivity, items: ArrayList<MediaItem>, refresh: Boolean) {
            // The list can arrive after the screen has closed, so a destroyed activity is skipped
            // and the list is dropped.
            activity.runOnUiThread { if (!activity.isDestroyed) activity.showLoaded(items) }
        }
    }

    override val screenItems: ArrayList<MediaItem>
        get() = mediaList

    override val showAllFolders: Boolean
        get() = true

    override fun readIntent(intent: Intent) {
        // An empty folder path, together with showAllFolders, makes the grid cover every folder
        // instead of one.
        folderPath = ""
    }

    override fun screenTitle(): String = getString(R.string.videos)

    /**
     * Only items whose isVideo() is true stay in the grid. Photos from the same folders are
     * dropped.
     */
    override fun keep(item: DataModel): Boolean = item.isVideo()

    override fun setupScreen(manager: MyGridLayoutManager) {
        findViewById<ImageView>(R.id.media_back).setOnClickListener(VideosClickHandler(this, 0))
        findViewById<TextView>(R.id.media_filter).setOnClickListener(VideosClickHandler(this, 1))
        // Code 2 selects the pull-to-refresh action; the task's run is bound as the refresh
        // listener.
        findViewById<SwipeRefreshLayout>(R.id.media_refresh_layout).setOnRefreshListener(VideosDelayedTask(this, 2)::run)
        findViewById<MyRecyclerView>(R.id.media_grid).zoomListener = VideosGridZoomListener(manager, this)
        setupScroller(R.id.media_vertical_fastscroller) { VideosScrollerUpdate(this, manager.spanCount).invoke(it) }
    }

    /** The loader's list goes through [VideosLoadedAction], which also drops records of files gone. */
    override fun onMediaLoaded(media: ArrayList<ThumbnailItem>) {
        BackgroundExecutor.execute(VideosLoadedAction(this, media))
    }

    fun showLoaded(media: ArrayList<MediaItem>) {
        // Calls the base class directly and not this class's override, so a list coming back from
        // VideosLoadedAction is shown and not sent around again.
        super.onMediaLoaded(media)
    }

    override fun deleteCallback(entries: ArrayList<FileEntry>): (Boolean) -> Unit = VideosDeleteCallback(this, entries)

    /** Search by name among the videos. */
    override fun search(query: String) {
        // Case-insensitive match on the name over the full video list, and items that are not
        // DataModel are dropped. For example, "clip" matches "MyClip.mp4". An empty query matches
        // every video, because contains("") is true.
        val found = ArrayList<MediaItem>(videoItems.filter { it is DataModel && it.name.contains(query, true) })
        showItems(found)
    }

    override fun refreshFromMenu() {
        VideosRefreshTask(this).invoke()
    }

    override fun openFilter() {
        // The handler's onClick is given a null view; code 1 is the same filter action the filter
        // button uses.
        VideosClickHandler(this, 1).onClick(null)
    }

    /** Picking a wallpaper (extra "set_wallpaper_intent"): the tapped video's frame becomes it. */
    override fun openItem(item: Any) {
        // Only when the screen was opened to pick a wallpaper: Glide decodes a frame of the video
        // at the wallpaper's minimum size, centre-cropped, and hands it to VideoWallpaperCallback.
        // The return skips the normal open.
        if (item is DataModel && intent.getBooleanExtra("set_wallpaper_intent", false)) {
            Glide.with(this).asBitmap().load(File(item.path))
                .apply(RequestOptions().override(wallpaperDesiredMinimumWidth, wallpaperDesiredMinimumHeight).centerCrop())
                .into(VideoWallpaperCallback(this))
            return
        }
        super.openItem(item)
    }

    /** Loads the videos in the background (the refresh's posted load). */
    class LoadTask(private val activity: VideosActivity) : () -> Unit {
        override fun invoke() {
            // Posts loadMedia to the UI thread, so the task can be invoked from any thread.
            activity.runOnUiThread { activity.loadMedia() }
        }
    }
}
