/*
 * Album list adapter whose state is the folder list, a set of selected path hash codes and the
 * current action mode; taps and long presses route through toggle, which starts, updates or ends
 * that mode. The action mode callback shows or hides menu entries from the current selection and
 * dispatches them to helpers that read the selection back through selectedFolders and
 * currentFolder. Custom covers live in preferences as a JSON array of path and tmb pairs, read by
 * getAlbumCovers and rewritten whole by saveAlbumCovers. Every finished action ends in
 * finishLoading, which empties the selection and closes the action mode.
 */
package app.gallery.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ConfirmDeleteFolderDialog
import app.gallery.BaseActivity
import app.gallery.media.FileOperations
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import gallery.store.DirectoryOperations
import models.AlbumCover
import models.FolderModel
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

/**
 * The album (directory) grid adapter: binds each folder with DirectoryBinder, opens a folder on a
 * tap, and on a long press starts a selection whose action mode holds the folder actions (rename,
 * delete, pin a shortcut, change the cover, exclude, hide or unhide, empty the recycle bin,
 * select all). Also known to its lambdas as MainPresenter, AlbumPresenter, TrashPresenter,
 * FolderAdapter and FolderPresenter.
 */
class DirectoryAdapter(
    @JvmField val activity: BaseActivity,
    items: ArrayList<FolderModel>,
    @JvmField val directoryOperations: DirectoryOperations?,
    val recyclerView: MyRecyclerView,
    val isListMode: Boolean,
    @JvmField var toolbar: Toolbar?,
    val itemClick: (Any) -> Unit
) : RecyclerView.Adapter<DirectoryAdapter.ViewHolder>() {

    /**
     * The list shown. load replaces it with a copy, while exclude, hide and delete remove entries
     * from it in place.
     */
    @JvmField
    var items: ArrayList<FolderModel> = items

    /** Selected folders, keyed by the hash code of their path. */
    @JvmField
    val selectedKeys = LinkedHashSet<Int>()

    /**
     * Last directory handed to refresh(dir); no other method here changes it.
     */
    @JvmField
    var currentDir: String = ""

    /**
     * Non-null only while a selection is active. While it is set, taps toggle a folder instead of
     * opening it.
     */
    private var actionMode: ActionMode? = null

    val resources get() = activity.resources

    /**
     * Read from the config on every access, so a changed setting shows on the next bind.
     */
    val showCount: Boolean get() = SettingsProvider.getConfig(activity).isGroupSubfolders()
    val lockedDirs = HashSet<String>()
    val pinnedPaths = HashSet<String>()
    val thumbWidth = 0
    val thumbHeight = 0
    val thumbRadius = 0
    val isColored = true
    /**
     * Contrasts with the config's colour: Color.BLACK gives Color.WHITE, and any other colour
     * gives Color.BLACK.
     */
    val textColor: Int get() = if (themeColors.color == Color.BLACK) Color.WHITE else Color.BLACK
    /**
     * Fetched anew from SettingsProvider on every access, not cached.
     */
    val themeColors get() = SettingsProvider.getConfig(activity)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // isListMode is fixed at construction, so every cell of this adapter uses one layout.
        val layout = if (isListMode) R.layout.directory_item_list else R.layout.directory_item_grid
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val folder = items[position]
        val view = holder.itemView
        // The binder fills the cell first, and the check mark is set afterwards so it always
        // matches the current selection.
        DirectoryBinder(this, folder).invoke(view, position)
        view.findViewById<View>(R.id.dir_check)?.visibility =
            if (selectedKeys.contains(folder.path.hashCode())) View.VISIBLE else View.GONE
        view.setOnClickListener {
            // itemClick receives the FolderModel itself; it is passed as Any.
            if (actionMode != null) toggle(folder) else itemClick(folder)
        }
        view.setOnLongClickListener {
            if (actionMode == null) {
                // The mode is started only on the first long press. Later long presses just toggle
                // within it.
                actionMode = activity.startSupportActionMode(actionModeCallback)
            }
            // Toggled after the mode exists, so the title and menu update on the very first
            // selection.
            toggle(folder)
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    private fun toggle(folder: FolderModel) {
        val key = folder.path.hashCode()
        // remove returns false when the key was absent, and the key is then added. A second call
        // therefore undoes the first.
        if (!selectedKeys.remove(key)) selectedKeys.add(key)
        if (selectedKeys.isEmpty()) {
            // Deselecting the last folder ends the whole selection, e.g. one selected and toggled
            // leaves zero and closes the mode.
            finishLoading()
        } else {
            actionMode?.title = selectedKeys.size.toString()
            // invalidate reruns onPrepareActionMode, so going from 2 selected to 1 brings back
            // rename and the cover entries.
            actionMode?.invalidate()
            notifyDataSetChanged()
        }
    }

    /**
     * Result follows list order, and a key with no matching folder in items contributes nothing.
     */
    fun selectedFolders(): List<FolderModel> = items.filter { selectedKeys.contains(it.path.hashCode()) }

    /** The one selected folder, or the first of several. */
    fun currentFolder(): FolderModel? = selectedFolders().firstOrNull()

    /**
     * First exact path match, or null when no folder has that path.
     */
    fun findFolder(path: String): FolderModel? = items.firstOrNull { it.path == path }

    /** Drops the custom cover of the folder, so it shows its own newest medium again. */
    fun resetCover(folder: FolderModel?) {
        if (folder == null) return
        // getAlbumCovers already leaves out this path, so saving its result drops just this
        // folder's entry.
        saveAlbumCovers(getAlbumCovers(folder.path))
    }

    /** Stored covers, without the one of the given folder. */
    fun getAlbumCovers(path: String): MutableList<AlbumCover> {
        // Parses the stored array of {path, tmb} objects. For example, stored entries for /a and
        // /b with path /a give only the /b entry.
        val covers = ArrayList<AlbumCover>()
        // A missing preference yields no covers rather than a parse of absent data.
        val json = SettingsProvider.getConfig(activity).prefs.getString(ALBUM_COVERS, "") ?: ""
        if (json.isNotEmpty()) {
            val array = JSONArray(json)
            for (i in 0 until array.length()) {
                val entry = array.getJSONObject(i)
                covers.add(AlbumCover(entry.getString("path"), entry.getString("tmb")))
            }
        }
        // Every entry for the path is removed, duplicates included.
        return covers.filterTo(ArrayList()) { it.path != path }
    }

    fun saveAlbumCovers(covers: MutableList<AlbumCover>) {
        // Serialised in the same path and tmb shape that getAlbumCovers reads back.
        val array = JSONArray()
        covers.forEach { array.put(JSONObject().put("path", it.path).put("tmb", it.tmb)) }
        // The whole stored array is replaced, not merged. apply() writes in the background.
        SettingsProvider.getConfig(activity).prefs.edit().putString(ALBUM_COVERS, array.toString()).apply()
        // Only folders that still have an entry get a thumbnail set here; a folder whose entry was
        // dropped is not touched.
        covers.forEach { cover -> findFolder(cover.path)?.thumbnail = cover.tmb }
        directoryOperations?.onItemsChanged()
        // Saving also ends any selection, so cover actions need no separate close.
        finishLoading()
    }

    fun load(list: List<FolderModel>) {
        // Copied, so later in-place removals do not reach the caller's list.
        items = ArrayList(list)
        notifyDataSetChanged()
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    fun refresh(dir: String) {
        currentDir = dir
        notifyDataSetChanged()
    }

    /** Ends the selection. */
    fun close() {
        // finish() leads to onDestroyActionMode, which clears the selection and nulls the mode.
        actionMode?.finish()
    }

    fun finishLoading() {
        // Cleared before closing, so the redraw below shows no check marks even when no mode was
        // active.
        selectedKeys.clear()
        close()
        notifyDataSetChanged()
    }

    private fun excludeSelected() {
        val config = SettingsProvider.getConfig(activity)
        // Captured before removal, since selectedFolders only finds folders still in items.
        val folders = selectedFolders()
        // Each path is recorded as excluded in the config before the folder leaves the list.
        folders.forEach { config.addExcludedFolder(it.path) }
        items.removeAll(folders)
        DelayedAction(this, 1).run()
    }

    private fun hideSelected(hide: Boolean) {
        // The recycle bin is skipped for both hiding and unhiding.
        selectedFolders().filter { !it.isRecycleBin() }.forEach {
            val noMedia = File(it.path, ".nomedia")
            // createNewFile returns false without error when the file already exists, so hiding
            // twice changes nothing.
            if (hide) noMedia.createNewFile() else noMedia.delete()
        }
        // Hidden folders stay in the list only while hidden items are shown.
        if (hide && !SettingsProvider.getConfig(activity).showHidden) items.removeAll(selectedFolders())
        // Runs after both the file changes and any list removal.
        DelayedAction(this, 1).run()
    }

    private fun askDelete() {
        val folders = selectedFolders()
        // With nothing selected, no dialog opens.
        if (folders.isEmpty()) return
        val message = resources.getQuantityString(R.plurals.delete_items, folders.size, folders.size)
        // Folder names joined for display, e.g. "Camera, Screenshots".
        val warning = folders.joinToString(", ") { it.name }
        // Confirming runs performAction, which deletes whatever is selected at that moment.
        ConfirmDeleteFolderDialog(activity, message, warning) { performAction(this) }
    }

    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Called once, when startSupportActionMode creates the mode; onPrepareActionMode then
            // sets visibility.
            mode.menuInflater.inflate(R.menu.cab_directories, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // single and binOnly are recomputed on every invalidate. all() is true on an empty
            // selection, so binOnly is then true as well.
            val single = selectedKeys.size == 1
            val binOnly = selectedFolders().all { it.isRecycleBin() }
            menu.findItem(R.id.cab_rename).isVisible = single && !binOnly
            menu.findItem(R.id.cab_change_cover).isVisible = single && !binOnly
            menu.findItem(R.id.cab_default_cover).isVisible = single && !binOnly
            menu.findItem(R.id.cab_create_shortcut).isVisible = single && !binOnly
            // Shown whenever the bin is among the selection, even alongside other folders.
            menu.findItem(R.id.cab_empty_recycle_bin).isVisible = selectedFolders().any { it.isRecycleBin() }
            // Hide only for folders not hidden, Unhide only for hidden ones (a .nomedia inside); the bin takes neither, nor Exclude.
            val hidden = selectedFolders().filter { !it.isRecycleBin() }.map { File(it.path, ".nomedia").exists() }
            // Example: two folders, one with .nomedia, give [true, false], so neither Hide nor
            // Unhide appears.
            menu.findItem(R.id.cab_hide).isVisible = hidden.isNotEmpty() && hidden.none { it }
            menu.findItem(R.id.cab_unhide).isVisible = hidden.isNotEmpty() && hidden.all { it }
            // Exclude stays visible as long as one selected folder is not the bin.
            menu.findItem(R.id.cab_exclude).isVisible = !binOnly
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // Read once here; rename needs it non-null and silently does nothing otherwise.
            val folder = currentFolder()
            when (item.itemId) {
                R.id.cab_rename -> if (folder != null) ConfirmDirAction(this@DirectoryAdapter, File(folder.path), folder, folder.path).invoke(true)
                R.id.cab_delete -> askDelete()
                R.id.cab_create_shortcut -> PinFolderShortcut(this@DirectoryAdapter).invoke(true)
                R.id.cab_change_cover -> ChangeCoverAction(this@DirectoryAdapter, false).invoke(true)
                R.id.cab_default_cover -> ChangeCoverAction(this@DirectoryAdapter, true).invoke(true)
                R.id.cab_exclude -> excludeSelected()
                R.id.cab_hide -> hideSelected(true)
                R.id.cab_unhide -> hideSelected(false)
                R.id.cab_empty_recycle_bin -> RecycleBinAction(this@DirectoryAdapter).invoke()
                R.id.cab_select_all -> {
                    // Adds to the existing keys, so folders already selected stay selected.
                    items.forEach { selectedKeys.add(it.path.hashCode()) }
                    mode.title = selectedKeys.size.toString()
                    // Reruns onPrepareActionMode, so entries limited to single selections
                    // disappear.
                    mode.invalidate()
                    notifyDataSetChanged()
                }
                else -> return false
            }
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Runs however the mode ends, through finish() or the back button, and resets to the
            // non-selecting state.
            actionMode = null
            selectedKeys.clear()
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Preference key that holds the JSON array of album covers.
         */
        const val ALBUM_COVERS = "album_covers"

        /**
         * Deletes the selected folders: the recycle bin album is emptied, the other folders go to
         * the host's deleteFolders (into the bin or for good, as the settings say) and leave the
         * list.
         */
        @JvmStatic
        fun performAction(adapter: DirectoryAdapter) {
            // Read before finishLoading below clears the keys. A mixed selection empties the bin
            // and also deletes the other folders.
            val selected = adapter.selectedFolders()
            if (selected.any { it.isRecycleBin() }) {
                // The bin is emptied through FileOperations, with a ReloadGalleryAction over the
                // adapter as its callback.
                FileOperations.emptyRecycleBin(adapter.activity, ReloadGalleryAction(adapter))
            }
            val folders = selected.filter { !it.isRecycleBin() }
            if (folders.isNotEmpty()) {
                adapter.directoryOperations?.deleteFolders(folders.mapTo(ArrayList()) { File(it.path) })
                // Removed from the list right after the request; no result from deleteFolders is
                // awaited here.
                adapter.items.removeAll(folders)
            }
            adapter.finishLoading()
        }

        /**
         * Same steps as performAction; the bin is not handled apart from any other selected
         * folders.
         */
        @JvmStatic
        fun emptyTrash(adapter: DirectoryAdapter) = performAction(adapter)
    }
}
