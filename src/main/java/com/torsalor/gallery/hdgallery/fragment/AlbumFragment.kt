/*
 * Builds the albums tab by walking external storage and the user's included folders. The walk
 * keeps a folder only when it holds media that passes a media-type bitmask and the exclusion and
 * hidden settings. onViewCreated first shows the folders saved by the last scan. loadFolders then
 * rescans on a background thread, replaces the list on the UI thread and rewrites the saved table.
 * showDirectories is the one display path: it stores the full list in directories, filters and
 * optionally groups it into the folder grid, and rebuilds the header grid from the same list.
 * isLoaded stops the cached list from overwriting a scan that already finished.
 */
package com.torsalor.gallery.hdgallery.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.FolderListResult
import app.gallery.media.StoreFoldersAction
import app.gallery.media.SettingsProvider
import app.gallery.ui.DirectoryAdapter
import app.listener.AlbumItemAction
import app.listener.AlbumItemSelectAction
import app.listener.AlbumMenuClickListener
import app.listener.AlbumResetAction
import app.listener.AlbumRunnable
import app.listener.AlbumScanAction
import app.listener.OpenDirectoryAction
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import helpers.BackgroundExecutor
import models.FolderModel
import java.io.File
import java.util.Locale

/**
 * The albums tab of MainActivity: every folder that holds media, as a grid or a list, with the
 * "All" and "Videos" entries above it. The folders found are kept in the directories table and
 * shown from there first on the next start.
 */
class AlbumFragment : Fragment() {

    /**
     * The folder grid. directoriesGridMain below holds only the header entries that refreshHeader
     * builds.
     */
    lateinit var directoriesGrid: MyRecyclerView
    lateinit var directoriesGridMain: MyRecyclerView
    /**
     * Both placeholders become visible together when no folder is shown.
     */
    lateinit var directoriesEmptyPlaceholder: View
    lateinit var directoriesEmptyPlaceholder2: View
    lateinit var refreshLayout: SwipeRefreshLayout

    @JvmField
    var toolbar: Toolbar? = null
    var editor: SharedPreferences.Editor? = null

    /**
     * Set once a scan result has been shown. After that the cached list from onViewCreated is
     * ignored, and onResume takes its reload branch.
     */
    @JvmField
    var isLoaded = false
    /**
     * True from the start of loadFolders until its result reaches the UI thread while the fragment
     * is still added.
     */
    var isLoading = false
    /**
     * While false, loadFolders returns without scanning.
     */
    var hasPermission = true
    var lastTimestamp: Long? = null
    var lastFlag: Any? = null

    var screenWidth = 0
    var screenHeight = 0
    /**
     * Main-thread handler that carries results from BackgroundExecutor work and from the static
     * helpers below.
     */
    val handler = Handler(Looper.getMainLooper())

    /** Every folder found, before grouping. */
    var directories: ArrayList<FolderModel> = ArrayList()

    /** The group being browsed when "group direct subfolders" is on; "" at the top level. */
    var currentPath = ""
    val openedPaths = ArrayList<String>()

    /**
     * Delegates to the folder grid. updateLayout sets it only in grid mode, so pinching does
     * nothing in list mode.
     */
    var zoomListener: MyRecyclerView.ZoomListener?
        get() = directoriesGrid.zoomListener
        set(value) {
            directoriesGrid.zoomListener = value
        }

    /** The grid's adapter, which runs the selection's action bar. */
    val actionBarController: DirectoryAdapter? get() = directoriesGrid.adapter as? DirectoryAdapter

    /**
     * Throws through requireActivity when the fragment is detached. The loading methods instead
     * use an activity-as-MainActivity check and return quietly.
     */
    private val mainActivity get() = requireActivity() as MainActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_album, container, false)
        refreshLayout = view.findViewById(R.id.directories_swipe_refresh)
        directoriesGrid = view.findViewById(R.id.directories_grid)
        directoriesGridMain = view.findViewById(R.id.directories_grid_main)
        directoriesEmptyPlaceholder = view.findViewById(R.id.directories_empty_placeholder)
        directoriesEmptyPlaceholder2 = view.findViewById(R.id.directories_empty_placeholder_2)
        // The empty-state views reuse the menu's click handler: mode 2 is the filter item's action
        // and mode 1 the include-folder item's action.
        directoriesEmptyPlaceholder.setOnClickListener(AlbumMenuClickListener(this, 2))
        directoriesEmptyPlaceholder2.setOnClickListener(AlbumMenuClickListener(this, 1))
        // Pull-to-refresh uses mode 0, the same handler as the refresh menu item.
        refreshLayout.setOnRefreshListener { AlbumMenuClickListener(this, 0).onClick(refreshLayout) }
        // The toolbar belongs to the activity's layout, not this fragment's view. It is handed to
        // each DirectoryAdapter.
        toolbar = requireActivity().findViewById(R.id.toolbar1)
        editor = requireActivity().getSharedPreferences("ads", Context.MODE_PRIVATE).edit()
        // The layout managers must exist before updateLayout, which casts both of them to
        // MyGridLayoutManager.
        directoriesGrid.layoutManager = MyGridLayoutManager(requireContext())
        directoriesGridMain.layoutManager = MyGridLayoutManager(requireContext())
        updateLayout()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The saved table is read off the main thread, and the result is posted back only when it
        // has rows.
        BackgroundExecutor.execute {
            val cached = loadItems(this)
            if (cached.isNotEmpty()) {
                // isLoaded is checked on the main thread when the post runs, so a scan that
                // finished first is not replaced by the older cached list.
                handler.post { if (!isLoaded) showDirectories("", cached) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume loads; later ones reload while needsRefresh is set.
        AlbumRunnable(this, if (isLoaded || isLoading) 1 else 5).run()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_album, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val config = SettingsProvider.getConfig(mainActivity)
        when (item.itemId) {
            R.id.album_filter -> AlbumMenuClickListener(this, 2).onClick(directoriesGrid)
            R.id.album_include_folder -> AlbumMenuClickListener(this, 1).onClick(directoriesGrid)
            R.id.album_refresh -> AlbumMenuClickListener(this, 0).onClick(directoriesGrid)
            R.id.album_toggle_view_type -> {
                // View type 1 is the grid, and any other stored value flips to 1: 1 becomes 2 and
                // 2 becomes 1. The reset action then rebuilds the tab with the new type.
                config.prefs.edit().putInt("view_type_folders", if (config.getDirViewType() == 1) 2 else 1).apply()
                AlbumResetAction(mainActivity, this).invoke()
            }
            // More columns is a zoom out and fewer columns a zoom in. The listener keeps the count
            // between 1 and 20.
            R.id.album_increase_columns -> AlbumGridZoomListener(directoriesGrid.layoutManager as MyGridLayoutManager, this).zoomOut()
            R.id.album_reduce_columns -> AlbumGridZoomListener(directoriesGrid.layoutManager as MyGridLayoutManager, this).zoomIn()
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /** Sets both grids to the stored view type and column count. */
    fun updateLayout() {
        val config = SettingsProvider.getConfig(mainActivity)
        val isGrid = config.getDirViewType() == 1
        // List mode forces one column. Grid mode uses the stored count but never less than 1, so a
        // stored 0 gives one column.
        val columns = if (isGrid) maxOf(1, config.getDirColumnCount()) else 1
        (directoriesGrid.layoutManager as MyGridLayoutManager).spanCount = columns
        (directoriesGridMain.layoutManager as MyGridLayoutManager).spanCount = if (isGrid) columns else 1
        zoomListener = if (isGrid) AlbumGridZoomListener(directoriesGrid.layoutManager as MyGridLayoutManager, this) else null
    }

    fun columnCountChanged() {
        // Called after a column change so that both grids bind their items again.
        directoriesGrid.adapter?.notifyDataSetChanged()
        directoriesGridMain.adapter?.notifyDataSetChanged()
    }

    fun getSwipeRefreshLayout(): SwipeRefreshLayout = refreshLayout

    /** Stops the pull-to-refresh spinner; may be called off the main thread. */
    fun refreshLayout() {
        handler.post { refreshLayout.isRefreshing = false }
    }

    /**
     * Wraps the full current list, before search filtering and grouping.
     */
    fun getFolderResult(): FolderListResult? = FolderListResult(directories)

    /**
     * Looks for folders with media on a background thread, shows them and saves them in the
     * directories table.
     */
    fun loadFolders() {
        // Returns quietly when the fragment is detached or permission is missing, and changes no
        // flag in either case.
        val activity = activity as? MainActivity ?: return
        if (!hasPermission) return
        isLoading = true
        BackgroundExecutor.execute {
            directories = SettingsProvider.sortItems(activity, scanFolders(activity))
            // Excludes the crowded /Android/data prefixes; their folders leave the list at once.
            AlbumScanAction(activity, this).invoke()
            // The exclusion check runs a second time, after AlbumScanAction, on the list already
            // scanned. Newly excluded paths therefore drop out without another walk.
            val folders = directories.filterTo(ArrayList()) { !SettingsProvider.getConfig(activity).isFolderExcluded(it.path) }
            activity.runOnUiThread {
                // The result is shown only while the fragment is attached. Otherwise the flags and
                // the spinner stay as they were, but the folders are still saved below.
                if (isAdded) {
                    isLoaded = true
                    isLoading = false
                    refreshLayout.isRefreshing = false
                    showDirectories("", folders)
                }
            }
            // Saving follows the UI post without waiting for it to run. Rows whose path is no
            // longer among the folders found are deleted first, then StoreFoldersAction writes the
            // current set.
            val dao = SettingsProvider.getDirectoryDao(activity)
            val paths = folders.map { it.path }.toSet()
            dao.getAll().filter { it.path !in paths }.forEach { dao.deleteByPath(it.path) }
            StoreFoldersAction(activity, folders).invoke()
        }
    }

    fun showDirectories(dirs: ArrayList<FolderModel>) = showDirectories("", dirs)

    /**
     * Shows the folders, with their names containing [search]; with "group direct subfolders"
     * on, folders sharing a parent show as that parent until it is opened.
     */
    fun showDirectories(search: String, dirs: List<FolderModel>) {
        // A call that arrives before onCreateView is dropped, because the grids do not exist yet.
        if (!::directoriesGrid.isInitialized) return
        val activity = activity as? MainActivity ?: return
        // directories always holds the unfiltered list, so refreshHeader and the next search start
        // from all folders.
        directories = ArrayList(dirs)
        // Case-insensitive match. An empty search keeps every folder.
        var shown: List<FolderModel> = directories.filter { it.name.contains(search, true) }
        if (SettingsProvider.getConfig(activity).isGroupSubfolders()) {
            shown = groupDirectories(shown)
        }
        // The adapter is built on the first show, with the view type current at that moment. Later
        // shows only load items into it, which is why switchToList clears it first.
        val adapter = directoriesGrid.adapter as? DirectoryAdapter
        if (adapter == null) {
            directoriesGrid.adapter = DirectoryAdapter(
                activity, ArrayList(shown), activity, directoriesGrid,
                SettingsProvider.getConfig(activity).getDirViewType() != 1, toolbar, AlbumItemAction(activity, this)
            )
        } else {
            adapter.load(shown)
        }
        // The header is rebuilt on every show, from directories rather than from the filtered
        // list.
        refreshHeader()
        // An empty result hides the grid. A non-empty result is passed on to AlbumRunnable mode 2.
        if (shown.isEmpty()) {
            directoriesEmptyPlaceholder.visibility = View.VISIBLE
            directoriesEmptyPlaceholder2.visibility = View.VISIBLE
            directoriesGrid.visibility = View.GONE
        } else {
            AlbumRunnable(this, 2).run()
        }
    }

    /**
     * Inside a group, this returns only the direct children of currentPath, never the group
     * itself. At the top level, a parent with two or more children and no recycle bin among them
     * becomes one entry, copied from its first child, so it keeps that child's thumbnail and
     * dates. Example: /s/DCIM/A with 3 items and /s/DCIM/B with 5 give one entry, /s/DCIM, named
     * DCIM, with count 8 and subfoldersCount 2. A single child stays as it is.
     */
    private fun groupDirectories(dirs: List<FolderModel>): List<FolderModel> {
        if (currentPath.isNotEmpty()) {
            return dirs.filter { it.path != currentPath && File(it.path).parent == currentPath }
        }
        val result = ArrayList<FolderModel>()
        // A path with no parent, such as recycle_bin, falls under the empty key.
        dirs.groupBy { File(it.path).parent ?: "" }.forEach { (parent, children) ->
            if (children.size > 1 && !children.any { it.isRecycleBin() }) {
                val first = children.first()
                result.add(
                    first.copy(
                        path = parent, folderpath = parent, name = File(parent).name,
                        count = children.sumOf { it.count }, mediaCount = children.sumOf { it.mediaCount },
                        subfoldersCount = children.size, subfoldersMediaCount = children.sumOf { it.count }
                    )
                )
            } else {
                result.addAll(children)
            }
        }
        return result
    }

    /** The "All" and "Videos" entries above the folders. */
    fun refreshHeader() {
        val activity = activity as? MainActivity ?: return
        // The recycle bin counts toward neither header entry.
        val all = directories.filter { !it.isRecycleBin() }
        val header = ArrayList<FolderModel>()
        // All appears only when at least one folder exists. Its thumbnail comes from the folder
        // with the latest modified time, and its count sums every folder's count.
        if (all.isNotEmpty()) {
            header.add(
                FolderModel(
                    path = "All", folderpath = "All", thumbnail = all.maxByOrNull { it.modified }!!.thumbnail,
                    name = getString(R.string.all_folders), count = all.sumOf { it.count }, subfoldersCount = 1
                )
            )
        }
        // Videos are found by extension among each folder's direct files rather than from the scan
        // results. A folder that cannot be listed adds nothing.
        val videos = all.flatMap { folder ->
            File(folder.path).listFiles()?.filter { it.isFile && isVideo(it.name) } ?: emptyList()
        }
        if (videos.isNotEmpty()) {
            header.add(
                FolderModel(
                    path = "Videos", folderpath = "Videos", thumbnail = videos.maxByOrNull { it.lastModified() }!!.absolutePath,
                    name = "Videos", count = videos.size, subfoldersCount = 1
                )
            )
        }
        // The header grid uses AlbumItemSelectAction, while the folder grid uses AlbumItemAction.
        // Like the folder grid, its adapter is built once and then reloaded.
        val adapter = directoriesGridMain.adapter as? DirectoryAdapter
        if (adapter == null) {
            directoriesGridMain.adapter = DirectoryAdapter(
                activity, header, activity, directoriesGridMain,
                SettingsProvider.getConfig(activity).getDirViewType() != 1, toolbar, AlbumItemSelectAction(activity, this)
            )
        } else {
            adapter.load(header)
        }
    }

    /**
     * Walks the external storage for folders holding media that passes the media filter;
     * excluded folders are left out, hidden ones are kept only while hidden items are shown, and
     * the recycle bin is added when it holds items.
     */
    private fun scanFolders(activity: MainActivity): ArrayList<FolderModel> {
        val config = SettingsProvider.getConfig(activity)
        // Hidden folders are kept when either setting allows them.
        val showHidden = config.showHidden || config.isHiddenRevealed()
        val filter = config.getFilterMedia()
        val result = ArrayList<FolderModel>()
        // Insertion order is kept, so external storage is walked first. An included folder inside
        // it has already been seen by the time its own root comes up.
        val roots = LinkedHashSet<File>()
        roots.add(Environment.getExternalStorageDirectory())
        config.includedFolders.forEach { roots.add(File(it)) }
        val seen = HashSet<String>()
        fun walk(dir: File, hidden: Boolean) {
            // Each absolute path is walked once, so overlapping roots never add a folder twice.
            if (!seen.add(dir.absolutePath)) return
            val files = dir.listFiles() ?: return
            // Hidden is inherited: a dot-named folder, or one holding .nomedia, makes its whole
            // subtree hidden.
            val isHidden = hidden || dir.name.startsWith(".") || files.any { it.name == ".nomedia" }
            val media = files.filter { it.isFile && passesFilter(it.name, filter) }
            // A folder is added only when it directly holds matching media. An excluded or hidden
            // folder is left out, but its subfolders are still walked and judged on their own.
            if (media.isNotEmpty() && (!isHidden || showHidden) && !config.isFolderExcluded(dir.absolutePath)) {
                // The newest matching file gives the thumbnail and both dates. size sums only the
                // matching files.
                val newest = media.maxByOrNull { it.lastModified() }!!
                result.add(
                    FolderModel(
                        path = dir.absolutePath, folderpath = dir.absolutePath, thumbnail = newest.absolutePath,
                        name = dir.name, mediaCount = media.size, modified = newest.lastModified(),
                        taken = newest.lastModified(), size = media.sumOf { it.length() },
                        count = media.size, subfoldersCount = 1, subfoldersMediaCount = media.size
                    )
                )
            }
            files.filter { it.isDirectory }.forEach { walk(it, isHidden) }
        }
        roots.forEach { walk(it, false) }
        // Covers set in the current folder adapter replace the scanned thumbnail for matching
        // paths. Before an adapter exists, nothing is replaced.
        val covers = (directoriesGrid.adapter as? DirectoryAdapter)?.getAlbumCovers("") ?: emptyList()
        result.forEach { folder -> covers.firstOrNull { it.path == folder.path }?.let { folder.thumbnail = it.tmb } }
        // MoveToRecycleBinTask keeps each file under a copy of its original path inside the bin.
        val bin = File(config.getRecycleBinPath()).walk().filter { it.isFile }.toList()
        // The bin entry is added after the covers are applied, and only when the bin holds at
        // least one file. Its thumbnail is the first file the walk returns.
        if (bin.isNotEmpty()) {
            result.add(
                FolderModel(
                    path = "recycle_bin", folderpath = "recycle_bin", thumbnail = bin.first().absolutePath,
                    name = getString(R.string.recycle_bin), mediaCount = bin.size, count = bin.size, subfoldersCount = 1
                )
            )
        }
        return result
    }

    /**
     * The extension is compared in lowercase. A name with no dot has an empty extension and is
     * never a video.
     */
    private fun isVideo(name: String) = name.substringAfterLast('.', "").lowercase(Locale.ROOT) in VIDEO_EXTENSIONS

    /**
     * The filter is a bitmask: 1 images, 2 videos, 4 GIFs, 8 RAW, 16 SVG. Example: filter 3
     * accepts a.JPG and b.mp4 but rejects c.gif. Unlisted extensions always fail.
     */
    private fun passesFilter(name: String, filter: Int): Boolean {
        val ext = name.substringAfterLast('.', "").lowercase(Locale.ROOT)
        return when {
            ext == "gif" -> filter and 4 != 0
            ext == "svg" -> filter and 16 != 0
            ext in RAW_EXTENSIONS -> filter and 8 != 0
            ext in VIDEO_EXTENSIONS -> filter and 2 != 0
            ext in IMAGE_EXTENSIONS -> filter and 1 != 0
            else -> false
        }
    }

    companion object {
        /**
         * A single flag shared by every AlbumFragment instance.
         */
        @JvmField
        var needsRefresh = false

        private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "webp", "bmp", "heic", "heif")
        private val VIDEO_EXTENSIONS = setOf("mp4", "mkv", "webm", "avi", "3gp", "mov", "m4v")
        private val RAW_EXTENSIONS = setOf("dng", "orf", "nef", "arw", "rw2", "cr2", "cr3")

        /** The folders saved in the directories table by the last load. */
        @JvmStatic
        fun loadItems(fragment: AlbumFragment): ArrayList<FolderModel> {
            // Returns an empty list when the fragment is detached, otherwise every row of the
            // directories table.
            val activity = fragment.activity as? MainActivity ?: return ArrayList()
            return ArrayList(SettingsProvider.getDirectoryDao(activity).getAll())
        }

        @JvmStatic
        fun showItems(fragment: AlbumFragment, items: ArrayList<FolderModel>) {
            // Posted to the main thread, so callers on background threads can use it.
            fragment.handler.post { fragment.showDirectories("", items) }
        }

        @JvmStatic
        fun switchToList(fragment: AlbumFragment, items: ArrayList<FolderModel>) {
            fragment.handler.post {
                // The adapter's list-or-grid flag is fixed when the adapter is built. It is
                // therefore dropped, and showDirectories builds a new one after updateLayout has
                // set the spans.
                fragment.directoriesGrid.adapter = null
                fragment.updateLayout()
                fragment.showDirectories("", items)
            }
        }

        @JvmStatic
        fun switchToGrid(fragment: AlbumFragment, items: ArrayList<FolderModel>) = switchToList(fragment, items)

        /** "All" opens every medium, "Videos" the videos, any other path that folder. */
        @JvmStatic
        fun openDirectory(fragment: AlbumFragment, path: String) {
            // Only the literal path All opens the all-media screen. Videos and every folder path
            // go through OpenDirectoryAction.
            if (path == "All") {
                OpenAllMediaAction(fragment.requireActivity() as MainActivity, fragment).invoke(path)
            } else {
                OpenDirectoryAction(fragment, path).invoke(true)
            }
        }
    }
}
