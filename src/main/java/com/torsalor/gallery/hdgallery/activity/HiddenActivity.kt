/*
 * Loads, shows and acts on the files in the hidden folder. loadMedia runs LoadTask on
 * BackgroundExecutor; LoadTask lists and filters the folder and passes DataModel items to
 * HiddenLoadedAction. showLoadedMedia is the UI-thread end of a load: it swaps the companion list,
 * marks the screen loaded, stops the refresh spinner and calls refreshItems. refreshItems reuses
 * the grid's MediaAdapter when one exists, otherwise builds one, and then shows or hides the
 * empty-state text. Delete requests and unhide refreshes come back through MediaActionListener.
 */
package com.torsalor.gallery.hdgallery.activity

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.callback.HiddenClickHandler
import app.callback.HiddenDeleteCallback
import app.callback.HiddenDelayedTask
import app.callback.HiddenGridZoomListener
import app.callback.HiddenScrollerUpdateVertical
import app.gallery.BaseActivity
import app.gallery.media.FileOperations
import app.gallery.media.SettingsProvider
import app.gallery.ui.MediaAdapter
import entries.FileEntry
import listeners.MediaActionListener
import helpers.MediaSorter
import models.ThumbnailItem
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.FastScroller
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView
import helpers.BackgroundExecutor
import models.DataModel
import models.MediaItem
import java.io.File

/**
 * The hidden media screen: the files moved into the ".MIHIDDEN" folder at the root of external
 * storage, in a grid with pull-to-refresh, pinch zoom, a fast scroller, an empty state, the filter
 * button and back.
 */
class HiddenActivity : BaseActivity(), MediaActionListener {

    companion object {
        /** The hidden media on screen (also named [hiddenItems]). */
        @JvmField
        val mediaList = ArrayList<MediaItem>()

        /**
         * This is the same list object as mediaList, not a copy, so changes made through either
         * name show in both.
         */
        @JvmField
        val hiddenItems: ArrayList<MediaItem> = mediaList

        /** The fast scroller's bubble: the file name of the item at [index]. */
        @JvmStatic
        fun getScrollerText(activity: HiddenActivity, index: Int, column: Int): String =
            (hiddenItems.getOrNull(index) as? DataModel)?.name ?: ""

        /** Shows a loaded list of the hidden folder; [refresh] is not used here. */
        @JvmStatic
        fun showLoadedMedia(activity: HiddenActivity, items: ArrayList<MediaItem>, refresh: Boolean) {
            activity.runOnUiThread {
                // The list is cleared and refilled in place, so hiddenItems, which aliases it,
                // stays current.
                mediaList.clear()
                mediaList.addAll(items)
                activity.isLoaded = true
                activity.findViewById<SwipeRefreshLayout>(R.id.media_refresh_layout).isRefreshing = false
                // The shared list itself is passed on, not items.
                activity.refreshItems(mediaList)
            }
        }
    }

    /** The hidden folder. */
    @JvmField
    var path: String = Environment.getExternalStorageDirectory().path + "/.MIHIDDEN"

    /**
     * Cleared by reloadMedia and set again when showLoadedMedia runs on the UI thread.
     */
    var isLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hidden)
        val grid = findViewById<MyRecyclerView>(R.id.media_grid)
        val manager = MyGridLayoutManager(this)
        // The grid starts with three columns.
        manager.spanCount = 3
        grid.layoutManager = manager
        grid.zoomListener = HiddenGridZoomListener(manager, this)
        // The span count is read each time the bubble text is computed, so it follows zoom
        // changes.
        findViewById<FastScroller>(R.id.media_vertical_fastscroller).setViews(grid, null) {
            HiddenScrollerUpdateVertical(this, manager.spanCount).invoke(it)
        }
        findViewById<SwipeRefreshLayout>(R.id.media_refresh_layout).setOnRefreshListener { reloadMedia() }
        findViewById<ImageView>(R.id.hidden_filter).setOnClickListener(HiddenClickHandler(this, 0))
        findViewById<ImageView>(R.id.hidden_back).setOnClickListener(HiddenClickHandler(this, 1))
        // run() is called directly, so HiddenDelayedTask kind 3 completes on this thread before
        // the first load is queued.
        HiddenDelayedTask(this, 3).run()
        loadMedia()
    }

    fun findCachedViewById(id: Int): View? = findViewById(id)

    /**
     * Both lookups go straight to findViewById, with no cache in between.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    /** Reads the hidden folder in the background and shows what it holds. */
    fun loadMedia() {
        // Each call queues a new task, so two quick calls read the folder twice.
        BackgroundExecutor.execute(LoadTask(this))
    }

    fun reloadMedia() {
        isLoaded = false
        loadMedia()
    }

    /**
     * Null when the grid has no adapter yet or its adapter is of another type.
     */
    fun getMediaAdapter(): MediaAdapter? = findViewById<MyRecyclerView>(R.id.media_grid).adapter as? MediaAdapter

    fun getActionBarController(): MediaAdapter? = getMediaAdapter()

    /** Shows [items] in the grid; after the filter dropped the adapter, a new one is made. */
    fun refreshItems(items: ArrayList<MediaItem>) {
        val grid = findViewById<MyRecyclerView>(R.id.media_grid)
        // The run block executes only when the grid has no MediaAdapter; otherwise the existing
        // adapter is given the new items.
        getMediaAdapter()?.updateMedia(items) ?: run {
            // The new adapter gets its own copy of items, and its trailing lambda does nothing.
            grid.adapter = MediaAdapter(null, this, ArrayList(items), this, false, false, path, grid,
                findViewById(R.id.media_vertical_fastscroller)) {}
        }
        onMediaGrouped(items)
    }

    fun onMediaGrouped(items: ArrayList<MediaItem>) {
        // An empty list shows the no-hidden-media text, and any item hides it.
        if (items.isEmpty()) showEmptyState() else {
            findViewById<MyTextView>(R.id.media_empty_text_placeholder).visibility = View.GONE
        }
    }

    fun showEmptyState() {
        val placeholder = findViewById<MyTextView>(R.id.media_empty_text_placeholder)
        placeholder.text = getString(R.string.str_no_hidden_media)
        placeholder.visibility = View.VISIBLE
    }

    /** Lists the files of the hidden folder the media filter lets through, newest first, and hands them to the screen. */
    class LoadTask(private val activity: HiddenActivity) : () -> Unit {
        override fun invoke() {
            // filterFlags is a bit mask, and a file is kept when the bit that
            // MediaSorter.filterBit gives its name shares a bit with the mask. Example: mask 0b011
            // keeps a file whose bit is 0b010 and drops one whose bit is 0b100.
            val filter = SettingsProvider.settings(activity).filterFlags()
            // listFiles returns null when the folder is missing or cannot be read; the elvis
            // operator turns that into an empty list, so such a load shows the empty state.
            val files = File(activity.path).listFiles()?.filter { it.isFile && MediaSorter.filterBit(it.name) and filter != 0 }
                ?.sortedByDescending { it.lastModified() }
                ?: emptyList()
            val items = ArrayList<MediaItem>(files.map {
                // Both date arguments take the file's lastModified value, the size comes from
                // length(), and the type comes from MediaSorter.mediaType applied to the name.
                DataModel(null, it.name, it.path, it.parent ?: "", it.lastModified(), it.lastModified(), it.length(), MediaSorter.mediaType(it.name), 0, false, 0L)
            })
            // Shown through HiddenLoadedAction, which also drops records of hidden files gone.
            HiddenLoadedAction(activity, items).invoke()
        }
    }

    /** The grid's selection: unhide, delete (through [HiddenDeleteCallback]) or set as wallpaper. */
    override fun onDeleteRequested(paths: ArrayList<FileEntry>) {
        // FileOperations does the deletion, and HiddenDeleteCallback receives the same paths to
        // handle the result.
        FileOperations.deleteFiles(this, paths, HiddenDeleteCallback(this, paths))
    }

    override fun onPicked(paths: ArrayList<String>) {}

    /** After an unhide: the list is read again, so the unhidden files leave it. */
    override fun refreshItems() = reloadMedia()

    /**
     * Decoration updates are ignored on this screen.
     */
    override fun updateDecorationItems(media: ArrayList<ThumbnailItem>) {}
}
