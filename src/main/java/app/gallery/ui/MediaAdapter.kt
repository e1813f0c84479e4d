/*
 * Media grid adapter whose list mixes HeaderSection rows and DataModel cells, with the view type
 * chosen per position. Selection is a set of file paths: long press starts an action mode,
 * toggleSelection keeps its title and menu current, and finishActMode ends it, after which
 * onDestroyActionMode clears the keys. Menu entries read the selection through collectMedia and
 * dispatch to helpers, to onMoreAction or to the listener. Display options are read from the
 * settings once at construction, while reload, updateMedia and the move path change the list
 * afterwards.
 */
package app.gallery.ui

import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.callback.MediaSpanSizeLookup
import app.dialog.DeleteWithRememberDialog
import app.gallery.BaseActivity
import app.gallery.MainPresenter
import app.gallery.media.FileOperations
import app.gallery.media.PreferenceProvider
import app.gallery.media.SettingsProvider
import app.listener.GridSpanLookup
import helpers.BackgroundExecutor
import config.AppConfig
import dialogs.FilePickerDialog
import entries.FileEntry
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.otherdata.views.FastScroller
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import listeners.MediaActionListener
import models.DataModel
import models.HeaderSection
import models.ThumbnailItem
import java.io.File
import java.io.IOException
import paths.PathUtils
import tasks.Task

/**
 * The media grid (also reached as MediaPresenter, RetryPresenter and FileManagerPresenter): section
 * headers and media cells in the grid or list view type, a tap hands the item to [itemClick], a long
 * press starts the selection (action mode) whose entries hand the selected files on.
 */
class MediaAdapter(
    val toolbar: Toolbar?,
    @JvmField val activity: BaseActivity,
    var media: ArrayList<ThumbnailItem>,
    @JvmField val listener: MediaActionListener?,
    val isAGetIntent: Boolean,
    val allowMultiplePicks: Boolean,
    val path: String,
    val recyclerView: MyRecyclerView,
    val fastScroller: FastScroller?,
    val itemClick: (Any) -> Unit
) : RecyclerView.Adapter<MediaAdapter.ViewHolder>() {

    /** Set while a posted step is outstanding; RetryRunnable(0) clears it. */
    @JvmField
    var pending = false

    /** Paths of the cells now bound, for deferred thumbnail loads. */
    @JvmField
    val visiblePaths = HashSet<String>()

    /** The app config the cells read (view type, file names). */
    val settings = PreferenceProvider.get(activity)

    /**
     * Column mode is stored per folder path, or under "show_all" when every medium is shown
     * together.
     */
    private val viewTypeKey = if (settings.isShowAll()) "show_all" else path
    /**
     * Mode 2 selects the list layout. It is read once, so a later change needs a new adapter.
     */
    private val isListViewType = settings.columnMode(viewTypeKey) == 2

    /**
     * These options are copied from settings at construction; after changing one, rebindAll
     * redraws the cells.
     */
    var showFilename = settings.showFilename()
    var optionA = settings.optionA()
    var optionB = settings.optionB()
    var optionD = settings.optionD()
    private var spacing = settings.spacing()

    /**
     * Keyed by file path and kept in insertion order.
     */
    private val selectedKeys = LinkedHashSet<String>()
    private var actionMode: ActionMode? = null
    /**
     * Set by enableInstantLoad and never cleared in this class.
     */
    private var instantLoad = false

    init {
        (recyclerView.layoutManager as? MyGridLayoutManager)?.let {
            // The Photos tab's grid takes its own lookup; the media screens' grids take theirs.
            it.spanSizeLookup = if (activity is MainActivity) GridSpanLookup(this, it)
            else MediaSpanSizeLookup(this, it)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = media.size

    override fun getItemViewType(position: Int) = if (isSectionHeader(position)) VIEW_TYPE_HEADER else VIEW_TYPE_MEDIUM

    /**
     * Positions outside the list count as media rather than throwing.
     */
    fun isSectionHeader(position: Int) = media.getOrNull(position) is HeaderSection

    fun isHeader(position: Int) = isSectionHeader(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = when {
            // Headers use one layout in both grid and list modes.
            viewType == VIEW_TYPE_HEADER -> R.layout.thumbnail_section
            isListViewType -> R.layout.photo_video_item_list
            else -> R.layout.photo_video_item_grid
        }
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = media[position]
        val view = holder.itemView
        if (item is HeaderSection) {
            view.findViewById<TextView>(R.id.thumbnail_section).text = item.title
            // Headers return early, so they get no click or long-press handlers.
            return
        }
        // Every item that is not a header is assumed to be a DataModel; any other type throws
        // here.
        val medium = item as DataModel
        visiblePaths.add(medium.path)
        view.findViewById<TextView>(R.id.medium_name).apply {
            text = medium.name
            // The list layout always shows the name, while the grid shows it only when
            // showFilename is on.
            visibility = if (showFilename || isListViewType) View.VISIBLE else View.GONE
        }
        view.findViewById<ImageView>(R.id.play_outline).visibility =
            if (medium.isVideo()) View.VISIBLE else View.GONE
        view.findViewById<ImageView>(R.id.medium_check).visibility =
            if (selectedKeys.contains(medium.path)) View.VISIBLE else View.GONE
        val thumbnail = view.findViewById<ImageView>(R.id.medium_thumbnail)
        // Glide.with throws for a destroyed activity, so loading is skipped then.
        if (!activity.isDestroyed) {
            Glide.with(activity).load(File(medium.path)).apply(RequestOptions().centerCrop()).into(thumbnail)
        }
        view.setOnClickListener {
            if (actionMode != null) {
                toggleSelection(medium)
            } else {
                itemClick(medium)
            }
        }
        view.setOnLongClickListener {
            if (actionMode == null) {
                // The mode starts only on the first long press; later ones just toggle.
                actionMode = activity.startSupportActionMode(actionModeCallback)
            }
            toggleSelection(medium)
            true
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        // Can be NO_POSITION (-1), in which case getOrNull gives null and nothing is removed.
        val position = holder.bindingAdapterPosition
        (media.getOrNull(position) as? DataModel)?.let { visiblePaths.remove(it.path) }
    }

    private fun toggleSelection(medium: DataModel) {
        // remove returns false for an unselected path, which is then added, so a second toggle
        // undoes the first.
        if (!selectedKeys.remove(medium.path)) {
            selectedKeys.add(medium.path)
        }
        // indexOf relies on the item's equals. When the item is not found, no cell is redrawn,
        // though the selection still changes.
        val position = media.indexOf(medium)
        if (position >= 0) notifyItemChanged(position)
        // Deselecting the last medium ends the action mode.
        if (selectedKeys.isEmpty()) {
            finishActMode()
        } else {
            updateTitle()
        }
    }

    private fun updateTitle() {
        // Counts cells only, e.g. 3 selected among 45 items of which 5 are headers gives 3 of 40.
        actionMode?.title = activity.getString(R.string.selected_count, selectedKeys.size, media.count { it is DataModel })
        actionMode?.invalidate()
    }

    /** The selected media, in grid order. */
    fun collectMedia(): ArrayList<DataModel> =
        media.filterIsInstance<DataModel>().filterTo(ArrayList()) { selectedKeys.contains(it.path) }

    fun selectAll() {
        // Headers are skipped and existing keys kept.
        media.filterIsInstance<DataModel>().forEach { selectedKeys.add(it.path) }
        // Redraws the check marks, then updateTitle sets the count and reruns onPrepareActionMode.
        notifyDataSetChanged()
        updateTitle()
    }

    fun clearSelection() {
        // Leaves any action mode open; only the keys and check marks are reset.
        selectedKeys.clear()
        notifyDataSetChanged()
    }

    /** Ends the selection; the cells lose their check marks. */
    fun finishActMode() {
        // Leads to onDestroyActionMode, which clears the keys and redraws.
        actionMode?.finish()
    }

    fun finishLoading() {
        // Cleared before the mode ends, so a posted step is no longer marked outstanding.
        pending = false
        finishActMode()
    }

    /** Drops the cells whose files are gone (after a move or hide) and redraws. */
    fun reload() {
        // Headers stay even when every cell under them is removed.
        media.removeAll { it is DataModel && !File(it.path).exists() }
        notifyDataSetChanged()
    }

    fun enableInstantLoad() {
        instantLoad = true
    }

    /** A new list from the host: shown at once, any selection ends (tasks.Task 12). */
    fun updateMedia(newMedia: ArrayList<ThumbnailItem>) {
        // Shallow copy, so later edits to the caller's list do not reach this adapter.
        val copy = newMedia.clone() as ArrayList<ThumbnailItem>
        // Compared element by element; an equal list starts no task.
        if (copy != media) {
            Task(this, 12, copy).run()
        }
    }

    fun setZoomListener(zoomListener: MyRecyclerView.ZoomListener?) {
        // The listener is stored on the recycler view, not on this adapter.
        recyclerView.zoomListener = zoomListener
    }

    fun setSpacing(newSpacing: Int) {
        spacing = newSpacing
        // Every cell is redrawn so the new spacing shows.
        notifyDataSetChanged()
    }

    /** Rebinds every cell, so a changed display option shows on each. */
    fun rebindAll() {
        // Covers headers as well as cells.
        notifyItemRangeChanged(0, media.size)
    }

    /** The selected files go to the host's delete; their cells leave the grid. */
    private fun deleteFiles() {
        // A read of the current selection, taken before the keys are cleared below.
        val selected = collectMedia()
        if (selected.isEmpty()) return
        // Entries are built before the cells are removed, so the listener still gets every path.
        val entries = selected.mapTo(ArrayList()) { FileEntry(it.path, it.name, false) }
        media.removeAll { it is DataModel && selectedKeys.contains(it.path) }
        selectedKeys.clear()
        notifyDataSetChanged()
        // Keys are already empty here, so ending the mode redraws nothing selected.
        finishActMode()
        // The listener is called last, after the grid no longer shows the files.
        listener?.onDeleteRequested(entries)
    }

    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.cab_media, menu)
            // Both menus inflate into the same menu, so further actions sit beside the main ones.
            mode.menuInflater.inflate(R.menu.cab_media_more, menu)
            return true
        }

        /** Restore only for media in the recycle bin, Unhide only for hidden ones (a dot-named folder), Hide for the others. */
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Recomputed on each invalidate. all() and none() are true on an empty list, so an
            // empty selection would show Restore, Hide and Unhide together.
            val selected = collectMedia()
            val binPath = SettingsProvider.getConfig(activity).getRecycleBinPath()
            // A path counts as in the bin when it starts with the configured bin path.
            val inBin = selected.all { it.path.startsWith(binPath) }
            val hidden = selected.map { PathUtils.isHiddenPath(it.path) }
            menu.findItem(R.id.cab_restore).isVisible = inBin
            menu.findItem(R.id.cab_unhide).isVisible = hidden.all { it }
            menu.findItem(R.id.cab_hide).isVisible = hidden.none { it }
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            when (item.itemId) {
                // With the skip preference on, deletion runs at once. Otherwise the dialog shows
                // the pluralised count and answers through ToggleAction.
                R.id.cab_delete -> if (settings.prefs.getBoolean(AppConfig.SKIP_DELETE_CONFIRMATION, false)) {
                    UpdateAction(this@MediaAdapter).invoke()
                } else {
                    val count = selectedKeys.size
                    DeleteWithRememberDialog(activity,
                        activity.resources.getQuantityString(R.plurals.delete_items, count, count), ToggleAction(this@MediaAdapter))
                }
                R.id.cab_share -> ShareFilesAction(this@MediaAdapter, collectMedia().mapTo(ArrayList()) { it.path }).invoke()
                // Favourite changes are sent to BackgroundExecutor rather than run on the calling
                // thread.
                R.id.cab_add_to_favorites -> BackgroundExecutor.execute(SelectAllAction(this@MediaAdapter, true))
                R.id.cab_remove_from_favorites -> BackgroundExecutor.execute(SelectAllAction(this@MediaAdapter, false))
                R.id.cab_select_all -> selectAll()
                else -> return onMoreAction(item.itemId)
            }
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Runs however the mode ends and returns the grid to plain tapping.
            actionMode = null
            selectedKeys.clear()
            notifyDataSetChanged()
        }
    }

    /** Redraws the cells (after a zoom changed the column count). */
    fun refresh() = notifyDataSetChanged()

    /**
     * The media screens' further selection actions: hide, unhide, copy or move into a picked folder,
     * properties, set as wallpaper, and restore from the recycle bin.
     */
    fun onMoreAction(id: Int): Boolean {
        // Returns false, leaving the item unhandled, when nothing is selected or the id is
        // unknown.
        val selected = collectMedia()
        if (selected.isEmpty()) return false
        when (id) {
            R.id.cab_hide -> LoadPhotosAction(this).invoke()
            R.id.cab_unhide -> LoadMediaAction(this).invoke()
            R.id.cab_copy_to, R.id.cab_move_to -> {
                // One picker serves both entries; only this flag decides between moving and
                // copying.
                val move = id == R.id.cab_move_to
                // The picker opens at the external storage root.
                FilePickerDialog(toolbar, activity, Environment.getExternalStorageDirectory().path, false, false) { folder ->
                    selected.forEach { medium ->
                        val target = File(folder, medium.name).path
                        if (move) BackgroundExecutor.execute {
                            SettingsProvider.copyFile(activity, medium.path, target)
                            // The source is removed only when the copy exists, so a failed copy
                            // leaves the original in place.
                            if (File(target).exists()) {
                                File(medium.path).delete()
                                SettingsProvider.deletePath(activity, medium.path)
                            }
                            // Runs once per moved file, on the UI thread.
                            activity.runOnUiThread(RetryTask(this, 1))
                        } else PathSelectedCallback(this, medium.path).invoke(target)
                    }
                }
            }
            R.id.cab_properties -> {
                // Total of all selected file sizes; a missing file adds 0.
                val size = selected.sumOf { File(it.path).length() }
                AlertDialog.Builder(activity)
                    .setTitle(R.string.properties)
                    .setMessage(activity.getString(R.string.properties_text, selected.size, PathUtils.formatSize(size)))
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
            }
            // Only the first selected medium becomes the wallpaper.
            R.id.cab_set_as_wallpaper -> Glide.with(activity).asBitmap().load(File(selected.first().path))
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        try {
                            // An IOException leaves the wallpaper unchanged, and the selection
                            // still ends below.
                            WallpaperManager.getInstance(activity).setBitmap(resource)
                        } catch (e: IOException) {
                        }
                        // Runs after the bitmap is ready, not when the menu item is tapped.
                        finishActMode()
                    }

                    // The bitmap is not kept past onResourceReady, so there is nothing to release.
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
            R.id.cab_restore -> FileOperations.restore(activity, selected.mapTo(ArrayList()) { it.path }) {
                // After restoring, the grid drops the paths now gone, the listener refreshes and
                // the selection ends.
                reload()
                listener?.refreshItems()
                finishActMode()
            }
            else -> return false
        }
        return true
    }

    companion object {
        /**
         * Returned by getItemViewType for HeaderSection rows; every other position uses
         * VIEW_TYPE_MEDIUM.
         */
        const val VIEW_TYPE_HEADER = 0
        const val VIEW_TYPE_MEDIUM = 1

        /** Runs the delete of the current selection (the answer of the delete confirmation). */
        @JvmStatic
        fun update(adapter: MediaAdapter) {
            // Uses whatever selection is current when the confirmation arrives.
            adapter.deleteFiles()
        }
    }

    // What a deferred thumbnail load (app.gallery.DispatchRunnable 5) hands the loader: the cell's
    // natural size, centre-cropped as the cells here are.
    @JvmField val presenter: MainPresenter? = null
    @JvmField val width = 0
    @JvmField val height = 0
    @JvmField val cropped = true
    @JvmField val host: Any? = null
}
