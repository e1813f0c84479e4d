/*
 * Shows the media of one folder, of every folder, or of the recycle bin, on top of the shared grid
 * of MediaGridActivity. readIntent takes the folder from the intent, and setupScreen wires the
 * buttons and, for a real folder, first shows the database's cached media. A loaded list goes on a
 * detour: the loader's result goes to a background MediaRefreshLoadedAction and the bin's result
 * to MediaLoadedAction. Both come back through showLoadedMedia, which hands the list to the base
 * onMediaLoaded on the UI thread, and every path shares the static mediaList as the screen's list.
 */
package com.torsalor.gallery.hdgallery.activity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.MediaActivityRunnable
import app.callback.MediaClickHandler
import app.callback.MediaDeleteHandler
import app.callback.MediaFinishAction
import app.callback.MediaRefreshTask
import app.callback.MediaSearchAction
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.FastScroller
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import entries.FileEntry
import helpers.BackgroundExecutor
import helpers.MediaSorter
import models.DataModel
import models.MediaItem
import models.ThumbnailItem
import java.io.File

/**
 * One folder's media (extra "directory"; "All" with "AllImage" for every folder, "recycle_bin" for
 * the recycle bin), also opened from the folder shortcut.
 */
class MediaActivity : MediaGridActivity() {

    companion object {
        /** The folder's media on screen (also named [mediaItems], [allMedia] and [cachedMedia]). */
        @JvmField
        val mediaList = ArrayList<MediaItem>()

        /**
         * This is the same object as mediaList, not a copy, so a change made through either name
         * is seen through both.
         */
        @JvmField
        val cachedMedia: ArrayList<MediaItem> = mediaList

        /** The same list; a list set here replaces its content. */
        var mediaItems: ArrayList<MediaItem>
            get() = mediaList
            set(value) {
                // Setting the list to itself does nothing; any other list is copied before
                // mediaList is cleared, so a value whose items depend on mediaList still yields
                // them.
                if (value !== mediaList) {
                    val copy = ArrayList(value)
                    mediaList.clear()
                    mediaList.addAll(copy)
                }
            }

        val allMedia: ArrayList<MediaItem>
            get() = mediaList

        /** Media waiting to be shown by the photos tab; none are kept here. */
        @JvmField
        val pendingItems = ArrayList<MediaItem>()

        /** The back arrow: leave after the background cleanup. */
        @JvmStatic
        fun handleClick(activity: MediaActivity) {
            MediaFinishAction(activity).invoke()
        }
    }

    override val screenItems: ArrayList<MediaItem>
        get() = mediaList

    override fun readIntent(intent: Intent) {
        // Examples: a directory of "All" gives "", "/sdcard/DCIM" with AllImage true also gives
        // "", and no extra at all gives "", which means every folder.
        val directory = intent.getStringExtra("directory") ?: ""
        // "All" with AllImage set stands for every folder.
        folderPath = if (intent.getBooleanExtra("AllImage", false) || directory == "All") "" else directory
    }

    /**
     * For example, "/storage/emulated/0/DCIM/Camera" shows as "Camera".
     */
    override fun screenTitle(): String = when (folderPath) {
        "" -> getString(R.string.all_folders)
        "recycle_bin" -> getString(R.string.recycle_bin)
        else -> File(folderPath).name
    }

    override fun setupScreen(manager: MyGridLayoutManager) {
        // Handler index 0 serves the back arrow and index 1 the filter; openFilter reuses index 1.
        findViewById<ImageView>(R.id.media_back).setOnClickListener(MediaClickHandler(this, 0))
        findViewById<TextView>(R.id.media_filter).setOnClickListener(MediaClickHandler(this, 1))
        findViewById<SwipeRefreshLayout>(R.id.media_refresh_layout).setOnRefreshListener { reloadMedia() }
        findViewById<MyRecyclerView>(R.id.media_grid).zoomListener = object : MyRecyclerView.ZoomListener {
            override fun zoomIn() = applyZoomIn()
            override fun zoomOut() = applyZoomOut()
        }
        setupScroller(R.id.media_vertical_fastscroller) { updateScroller(it) }
        // The cached media of the folder show at once, until the scan brings the current ones.
        if (folderPath.isNotEmpty() && folderPath != "recycle_bin") {
            BackgroundExecutor.execute { cachedFolder() }
        }
    }

    /**
     * Runs on the background executor. A database failure or an empty cache shows nothing and
     * leaves the screen waiting for the scan. The cached list is shown only if the scan has not
     * finished yet (isLoaded) and the screen is not closing, so a cached list never replaces a
     * loaded one.
     */
    private fun cachedFolder() {
        val cached = try {
            SettingsProvider.database(this).getMediaFromPath(folderPath)
        } catch (e: Exception) {
            return
        }
        if (cached.isEmpty()) return
        val grouped = MediaSorter(this).processMedia(folderPath, cached)
        runOnUiThread {
            if (!isLoaded && !isFinishing) showItems(grouped)
        }
    }

    private fun updateScroller(position: Int) {
        (findCachedViewById(R.id.media_vertical_fastscroller) as FastScroller)
            .updateBubbleText(scrollerText(position))
    }

    /** The recycle bin lists the files kept in the app's bin folder; a folder is read by the loader. */
    override fun loadMedia() {
        // Every folder except the bin uses the base loader, which also turns on the refresh
        // indicator; the bin is read by LoadTask on the background executor.
        if (folderPath != "recycle_bin") {
            super.loadMedia()
            return
        }
        BackgroundExecutor.execute(LoadTask(this))
    }

    override fun leave() {
        MediaFinishAction(this).invoke()
    }

    override fun deleteCallback(entries: ArrayList<FileEntry>): (Boolean) -> Unit = MediaDeleteHandler(this, entries)

    override fun search(query: String) {
        BackgroundExecutor.execute(MediaSearchAction(this, query))
    }

    override fun refreshFromMenu() {
        MediaRefreshTask(this).invoke()
    }

    override fun openFilter() {
        MediaClickHandler(this, 1).onClick(null)
    }

    /** Reads the folder again: the recycle bin's files here, any other folder through the loader. */
    class LoadTask(private val activity: MediaActivity) : () -> Unit {
        override fun invoke() {
            // For any folder other than the bin, the base loader has to start on the UI thread, so
            // the call is posted there.
            if (activity.folderPath != "recycle_bin") {
                activity.runOnUiThread { activity.loadMedia() }
                return
            }
            val sorter = MediaSorter(activity)
            val bin = File(SettingsProvider.getConfig(activity).getRecycleBinPath())
            // Walks the bin folder and its subfolders. Directories are skipped, and files for
            // which getMedium gives no medium are dropped; the list is then sorted with the bin's
            // own sorting before grouping.
            val media = ArrayList(bin.walkTopDown().filter { it.isFile }.mapNotNull { sorter.getMedium(it) }.toList())
            MediaSorter.sortMedia(media, SettingsProvider.getConfig(activity).getFileSorting("recycle_bin"))
            val grouped: ArrayList<ThumbnailItem> = sorter.processMedia("recycle_bin", media)
            // Invoked on this background thread; MediaLoadedAction posts the showing to the UI
            // thread itself.
            MediaLoadedAction(activity, grouped).invoke()
        }
    }

    /** Shows [media] (loaded from the database) without waiting for a scan. */
    fun showItems(media: ArrayList<MediaItem>, fromCache: Boolean) {
        // Can be called from any thread, because the showing is posted to the UI thread; the copy
        // keeps later changes to media out of the grid.
        runOnUiThread { showItems(ArrayList<ThumbnailItem>(media)) }
    }

    /** The loader's list goes through [MediaRefreshLoadedAction], which also drops records of files gone. */
    override fun onMediaLoaded(media: ArrayList<ThumbnailItem>) {
        // This must not call the base onMediaLoaded directly: the detour through
        // MediaRefreshLoadedAction runs the file checks off the UI thread and ends in
        // showLoadedMedia.
        BackgroundExecutor.execute(MediaRefreshLoadedAction(this, media))
    }

    /** Shows a loaded list (the folder's list from now on); [refresh] is not used here. */
    fun showLoadedMedia(items: ArrayList<MediaItem>, refresh: Boolean) {
        // Skipped if the activity is destroyed before the post runs, so no views of a dead screen
        // are touched.
        runOnUiThread { if (!isDestroyed) super.onMediaLoaded(items) }
    }

    override fun onResume() {
        super.onResume()
        MediaActivityRunnable(this, 1).run()
    }
}
