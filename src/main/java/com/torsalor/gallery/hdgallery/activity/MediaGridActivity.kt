/*
 * Runs the load cycle that the media screens share. onCreate reads the intent, titles the screen,
 * sizes the grid from the config, lets the subclass hook its views, watches the search field and
 * then starts loadMedia. The MediaLoadTask's result reaches onMediaLoaded, which filters it, keeps
 * only the headers that lead items, stores it in the subclass's static screenItems, caches it in
 * the media table, and shows it or runs the active search again. showItems builds the MediaAdapter
 * once and afterwards only updates it. These steps share folderPath, isLoaded and the single
 * loadTask.
 */
package com.torsalor.gallery.hdgallery.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog.ChangeViewTypeDialog
import app.dialog.GroupingDialog
import app.dialog.SortingDialog
import app.gallery.BaseActivity
import app.gallery.media.FileOperations
import app.gallery.media.SettingsProvider
import app.gallery.ui.MediaAdapter
import app.media.MediaLoadTask
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.FastScroller
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView
import entries.FileEntry
import listeners.MediaActionListener
import helpers.BackgroundExecutor
import helpers.MediaSorter
import models.DataModel
import models.MediaItem
import models.ThumbnailItem
import paths.PathUtils

/**
 * What the three media screens (one folder, every medium, the videos) share: the grid of the
 * media adapter with its sorting, grouping and view type, pull to refresh, the search field, pinch
 * zoom, the fast scrollers, the empty state, the selection's delete, and a tap opening the viewer.
 * Each screen gives its own media list, its load and its callbacks.
 */
abstract class MediaGridActivity : BaseActivity(), MediaActionListener {

    /** The folder shown: a path, "" for every folder, "recycle_bin" for the bin. */
    @JvmField
    var folderPath: String = ""

    /** The folder under the name some callbacks use. */
    val currentPath: String
        get() = folderPath

    /**
     * True once onMediaLoaded has applied a loaded list, and reloadMedia clears it; MediaActivity
     * reads it so that a late cached list does not replace a loaded one.
     */
    var isLoaded = false

    /** Whether the screen reads every folder ("show_all" settings). */
    open val showAllFolders: Boolean
        get() = folderPath.isEmpty()

    /** The settings key of the grid: the folder, or "show_all". */
    val settingsKey: String
        get() = if (showAllFolders) "show_all" else folderPath

    /**
     * At most one load is held: loadMedia cancels the previous one before starting another, and
     * onDestroy cancels the last one.
     */
    private var loadTask: MediaLoadTask? = null

    /** The screen's whole list (a static list of the screen class). */
    abstract val screenItems: ArrayList<MediaItem>

    abstract fun screenTitle(): String

    /** Hooks the screen's own listeners (filter, back, zoom, scroller, refresh). */
    abstract fun setupScreen(manager: MyGridLayoutManager)

    /** The delete result callback of the screen for the files in [entries]. */
    abstract fun deleteCallback(entries: ArrayList<FileEntry>): (Boolean) -> Unit

    /** The search of the screen for [query]. */
    abstract fun search(query: String)

    /** The screen's menu refresh. */
    abstract fun refreshFromMenu()

    /** The screen's filter button. */
    abstract fun openFilter()

    /** Leaves the screen (the back arrow and the back key). */
    open fun leave() {
        finish()
    }

    /** Keeps only what the screen shows of a loaded list. */
    open fun keep(item: DataModel): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media)
        setSupportActionBar(findViewById(R.id.media_toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // readIntent has to run before screenTitle and settingsKey, because both read folderPath.
        readIntent(intent)
        findViewById<TextView>(R.id.media_title).text = screenTitle()
        val grid = findViewById<MyRecyclerView>(R.id.media_grid)
        val manager = MyGridLayoutManager(this)
        // A view type of 2 under the folder's settings key means one item per row; any other value
        // uses the shared column count, which is the same count pinch zoom writes.
        manager.spanCount = if (SettingsProvider.getConfig(this).columnMode(settingsKey) == 2) 1
        else SettingsProvider.getConfig(this).columnCount()
        grid.layoutManager = manager
        // Subclasses hook their views here, after the layout manager is already on the grid.
        setupScreen(manager)
        findViewById<EditText>(R.id.media_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The query is trimmed, so a query of only spaces counts as empty and brings back
                // a copy of the whole list.
                val query = s?.toString()?.trim() ?: ""
                if (query.isEmpty()) {
                    showItems(ArrayList(screenItems))
                } else {
                    search(query)
                }
            }
        })
        // Started last, once the views that receive its results are wired.
        loadMedia()
    }

    /** Reads the folder from the intent ("directory"). */
    open fun readIntent(intent: Intent) {
        folderPath = intent.getStringExtra("directory") ?: ""
    }

    override fun onBackPressed() {
        leave()
    }

    override fun onDestroy() {
        loadTask?.cancelLoading()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_media_screen, menu)
        // Emptying the bin is offered only while the recycle bin is shown.
        menu.findItem(R.id.media_menu_empty_bin).isVisible = folderPath == "recycle_bin"
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.media_menu_refresh -> refreshFromMenu()
            R.id.media_menu_filter -> openFilter()
            // Each dialog runs its callback after a change: sorting, grouping and emptying reload
            // the media, and the view type rebuilds the grid.
            R.id.media_menu_sort -> SortingDialog(this, false, true, settingsKey) { reloadMedia() }
            R.id.media_menu_group -> GroupingDialog(this, settingsKey) { reloadMedia() }
            R.id.media_menu_view_type -> ChangeViewTypeDialog(this, false, settingsKey) { changeViewType() }
            R.id.media_menu_empty_bin -> FileOperations.emptyRecycleBin(this) { reloadMedia() }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    fun findCachedViewById(id: Int): View? = findViewById(id)

    fun findCachedView(id: Int): View? = findViewById(id)

    /**
     * Null until showItems first builds the adapter, and null again right after changeViewType
     * removes it.
     */
    fun getMediaAdapter(): MediaAdapter? = findViewById<MyRecyclerView>(R.id.media_grid).adapter as? MediaAdapter

    fun getActionBarController(): MediaAdapter? = getMediaAdapter()

    fun actionBarController(): MediaAdapter? = getMediaAdapter()

    /** Reads the folder's media in the background; the list comes back to [onMediaLoaded]. */
    open fun loadMedia() {
        // Any earlier load is cancelled and replaced, and the refresh indicator stays on until
        // onMediaLoaded turns it off.
        loadTask?.cancelLoading()
        findViewById<SwipeRefreshLayout>(R.id.media_refresh_layout).isRefreshing = true
        val path = if (folderPath == "recycle_bin") "recycle_bin" else folderPath
        // The callback calls onMediaLoaded virtually, so a subclass's override receives the
        // result.
        loadTask = MediaLoadTask(this, path, false, false, showAllFolders, { onMediaLoaded(it) }, 0)
        loadTask?.execute()
    }

    fun reloadMedia() {
        isLoaded = false
        loadMedia()
    }

    /** Drops the cached media of the folder. */
    fun clearCache() {
        val path = folderPath
        // folderPath is read now, on the calling thread, so the background job clears the folder
        // that was shown at the time of the call.
        BackgroundExecutor.execute { MediaSorter(applicationContext).clearCache(path) }
    }

    open fun onMediaLoaded(media: ArrayList<ThumbnailItem>) {
        findViewById<SwipeRefreshLayout>(R.id.media_refresh_layout).isRefreshing = false
        isLoaded = true
        // Headers (anything that is not a DataModel) pass, and a DataModel stays when the screen's
        // keep accepts it.
        val filtered = media.filter { it !is DataModel || keep(it) }
        // A header stays only when an item of its group follows it.
        val kept = ArrayList<ThumbnailItem>(filtered.filterIndexed { i, it -> it is DataModel || filtered.getOrNull(i + 1) is DataModel })
        // Example: [H1, a, H2, H3, b] with nothing filtered out gives [H1, a, H3, b], because H2
        // is followed by H3, and a trailing header is always dropped. If no DataModel remains, the
        // list becomes empty, so the empty placeholder appears.
        val list = if (kept.any { it is DataModel }) kept else ArrayList()
        // screenItems is a static list of the subclass, so it is refilled in place rather than
        // replaced.
        screenItems.clear()
        screenItems.addAll(list)
        // The loaded media are cached in the media table, where the recycle bin and the searches
        // find them.
        val cache = ArrayList(list.filterIsInstance<DataModel>())
        // The recycle bin's items are never written to the media table. The insert runs on the
        // background executor with a copy that holds only the DataModels.
        if (folderPath != "recycle_bin") {
            BackgroundExecutor.execute { SettingsProvider.getMediaDao(applicationContext).insertAll(cache) }
        }
        val query = findViewById<EditText>(R.id.media_search).text.toString().trim()
        // When the search field holds a query, the new list is searched again, so the filtered
        // view survives the reload.
        if (query.isEmpty()) showItems(list) else search(query)
    }

    /** Shows [media] in the grid, building the adapter the first time. */
    fun showItems(media: ArrayList<ThumbnailItem>) {
        val grid = findViewById<MyRecyclerView>(R.id.media_grid)
        val adapter = getMediaAdapter()
        // The first call builds the adapter with a copy of media and openItem as its tap handler;
        // later calls only update the media.
        if (adapter == null) {
            val newAdapter = MediaAdapter(
                null, this, ArrayList(media), this, false, false, settingsKey, grid,
                findViewById(R.id.media_vertical_fastscroller)
            ) { openItem(it) }
            grid.adapter = newAdapter
        } else {
            adapter.updateMedia(media)
        }
        // The empty placeholder follows every list that is shown.
        onMediaGrouped(media)
    }

    fun onMediaGrouped(media: ArrayList<ThumbnailItem>) {
        val placeholder = findViewById<MyTextView>(R.id.media_empty_text_placeholder)
        if (media.isEmpty()) {
            placeholder.text = getString(R.string.no_media_found)
            placeholder.visibility = View.VISIBLE
        } else {
            placeholder.visibility = View.GONE
        }
    }

    fun showEmptyState() {
        val placeholder = findViewById<MyTextView>(R.id.media_empty_text_placeholder)
        placeholder.text = getString(R.string.no_media_found)
        placeholder.visibility = View.VISIBLE
    }

    fun clearSelection() {
        // Ends the adapter's action mode; before the adapter exists, nothing happens.
        getMediaAdapter()?.finishActMode()
    }

    /** Pinch in: one column less, kept in the config. */
    fun applyZoomIn() {
        val manager = findViewById<MyRecyclerView>(R.id.media_grid).layoutManager as MyGridLayoutManager
        // The grid never goes below one column: at 1 nothing changes, and at 4 the grid goes to 3
        // and 3 is saved.
        if (manager.spanCount <= 1) return
        manager.spanCount = manager.spanCount - 1
        SettingsProvider.getConfig(this).setColumnCount(manager.spanCount)
        getMediaAdapter()?.notifyDataSetChanged()
    }

    /** Pinch out: one column more, kept in the config. */
    fun applyZoomOut() {
        val manager = findViewById<MyRecyclerView>(R.id.media_grid).layoutManager as MyGridLayoutManager
        // The grid never goes above 20 columns. The count is saved in the config and shared by all
        // folders, because setColumnCount takes no key.
        if (manager.spanCount >= 20) return
        manager.spanCount = manager.spanCount + 1
        SettingsProvider.getConfig(this).setColumnCount(manager.spanCount)
        getMediaAdapter()?.notifyDataSetChanged()
    }

    private fun changeViewType() {
        val grid = findViewById<MyRecyclerView>(R.id.media_grid)
        val manager = grid.layoutManager as MyGridLayoutManager
        manager.spanCount = if (SettingsProvider.getConfig(this).columnMode(settingsKey) == 2) 1
        else SettingsProvider.getConfig(this).columnCount()
        // Dropping the adapter makes showItems build a fresh one for the new view type instead of
        // updating the old one.
        grid.adapter = null
        showItems(ArrayList(screenItems))
    }

    /** The bubble text of the fast scroller: the name of the medium at [index]. */
    fun scrollerText(index: Int): String =
        (screenItems.getOrNull(index) as? DataModel)?.name ?: ""

    /** A tap on a medium opens the viewer on it; a video opens in a player. */
    open fun openItem(item: Any) {
        // Headers and other items that are not a DataModel do nothing, and neither does a tap
        // while the screen is closing.
        if (item !is DataModel || isFinishing) return
        val path = item.path
        if (PathUtils.isVideoPath(path)) {
            // The player gets its extras as a map, and skip_authentication is added only when this
            // screen received it.
            val extras = hashMapOf("show_favorites" to (folderPath == "favorites"))
            if (intent.getBooleanExtra("skip_authentication", false)) extras["skip_authentication"] = true
            FileOperations.openPath(this, path, extras)
            return
        }
        val intent = Intent(this, ViewPagerActivity::class.java)
        // this.intent is the screen's own intent, which the local intent shadows here.
        intent.putExtra("skip_authentication", this.intent.getBooleanExtra("skip_authentication", false))
        intent.putExtra("path", path)
        intent.putExtra("show_all", showAllFolders)
        intent.putExtra("show_favorites", folderPath == "favorites")
        intent.putExtra("show_recycle_bin", folderPath == "recycle_bin")
        startActivity(intent)
    }

    // MediaActionListener: what the media adapter asks of its host

    override fun onDeleteRequested(paths: ArrayList<FileEntry>) {
        // The callback is the screen's own, built for the same entries.
        FileOperations.deleteFiles(this, paths, deleteCallback(paths))
    }

    override fun onPicked(paths: ArrayList<String>) {
        // Returns the picked paths as "picked_paths" and closes the screen.
        setResult(RESULT_OK, Intent().putExtra("picked_paths", paths))
        finish()
    }

    override fun refreshItems() {
        reloadMedia()
    }

    override fun updateDecorationItems(media: ArrayList<ThumbnailItem>) {
    }

    /** Hooks the fast scroller given to the bubble [update]. */
    fun setupScroller(id: Int, update: (Int) -> Unit) {
        val grid = findViewById<MyRecyclerView>(R.id.media_grid)
        val scroller = findViewById<FastScroller>(id)
        // The bubble is shown while scrolling, and its text comes from update with the position,
        // as in MediaActivity.updateScroller.
        scroller.setAllowBubbleDisplay(true)
        scroller.setViews(grid, findViewById(R.id.media_refresh_layout), update)
    }
}
