/*
 * A full-screen pager over a media list loaded by MediaLoadTask for the folder, favourites,
 * recycle bin or all media, chosen from the intent extras. Work is spread over the app.callback
 * tasks, which call back into public members such as onMediaLoaded, deleteItem and showNextSlide.
 * mediaItems, currentPosition and currentPath are the shared state. Every reload puts the pager
 * back on currentPath, or startPath on the first list, and falls back to a clamped position. A
 * slideshow swaps in its own list and drives the pager from a main-looper Handler until
 * stopSlideshow reloads the normal list.
 */
package com.torsalor.gallery.hdgallery.activity

import android.app.WallpaperManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import app.callback.SystemUiVisibilityListener
import app.callback.ViewPagerDeleteItemTask
import app.callback.ViewPagerUnhideMediumAction
import app.callback.ViewPagerHideControlsTask
import app.callback.ViewPagerLoadAdapterTask
import app.callback.ViewPagerRefreshAction
import app.callback.ViewPagerHideMediumAction
import app.callback.ViewPagerMediaTask
import app.callback.ViewPagerRenameCallback
import app.callback.ViewPagerResultCallback
import app.callback.ViewPagerShortcutTask
import app.callback.ViewPagerSlideshowTask
import app.callback.ViewPagerTask
import app.dialog.DialogHelper
import app.dialog.SlideshowDialog
import app.gallery.BaseActivity
import app.gallery.media.FileOperations
import app.gallery.media.SettingsProvider
import app.gallery.ui.MediaPagerAdapter
import app.media.MediaLoadTask
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment
import com.torsalor.gallery.hdgallery.fragment.ViewPagerFragment
import com.torsalor.gallery.hdgallery.otherdata.dialogs.SecurityDialog
import com.torsalor.gallery.hdgallery.otherdata.views.MyViewPager
import com.torsalor.gallery.hdgallery.picediting.EditActivity
import entries.FileEntry
import helpers.BackgroundExecutor
import models.DataModel
import paths.PathUtils
import utils.ToastUtils
import java.io.File
import kotlin.math.abs

/**
 * The full-screen viewer: swipes through the media of the screen it was opened from, starting at
 * the item of the "path" extra, and acts on the item shown (delete, rename, share, hide, unhide,
 * shortcut, properties, wallpaper, edit, favourite, rotate, slideshow).
 */
class ViewPagerActivity : BaseActivity(), ViewPagerFragment.Listener {
    companion object {
        /**
         * Request code for EditActivity; an OK result leads to ViewPagerTask code 3 in
         * onActivityResult.
         */
        const val REQUEST_EDIT_IMAGE = 10
        /**
         * Request code for the video player; an OK result is passed to showNeighbour.
         */
        const val REQUEST_VIEW_VIDEO = 11
        /**
         * Folder name used as a path segment: a path containing "/.MIHIDDEN/" counts as hidden for
         * the menu and the visibility button.
         */
        const val HIDDEN_FOLDER = ".MIHIDDEN"
    }

    /**
     * Read by onTap and setControlsVisible to decide which way the bars toggle.
     */
    @JvmField var isFullscreen = false
    /**
     * Index into mediaItems of the page shown; set by the page listener, onMediaLoaded,
     * startSlideshow and used by every action on the current item.
     */
    @JvmField var currentPosition = 0
    @JvmField var isSlideshowActive = false
    /**
     * The path the pager should stay on across reloads; onMediaLoaded looks for it when the list
     * is not the first.
     */
    @JvmField var currentPath = ""

    var adapter: MediaPagerAdapter? = null
        set(value) {
            field = value
            // Setting the adapter also attaches it to the pager, if the pager view is found.
            findViewById<MyViewPager>(R.id.view_pager)?.adapter = value
        }

    /** The items of the pager, in the order of the screen it was opened from. */
    @JvmField var mediaItems: MutableList<DataModel> = ArrayList()
    var slideshowItems: MutableList<DataModel> = ArrayList()
    /**
     * Paths deleted in this viewer; onMediaLoaded filters them out, so a reload that still lists a
     * deleted file does not show it again.
     */
    val removedPaths: MutableCollection<String> = HashSet()
    val pendingPaths: MutableSet<String> = HashSet()

    var isSlideshow: Boolean
        get() = isSlideshowActive
        set(value) {
            isSlideshowActive = value
        }

    val position: Int
        get() = currentPosition

    private var startPath = ""
    private var folderPath = ""
    private var showAll = false
    private var isFirstLoad = true
    private var unlocked = false
    /**
     * Runs the slideshow timer on the main thread; all its callbacks are cleared on destroy and
     * whenever the next slide is scheduled.
     */
    private val slideHandler = Handler(Looper.getMainLooper())
    private val uiListener by lazy { SystemUiVisibilityListener(this, 1) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_pager)
        setToolbar(findViewById<Toolbar>(R.id.viewer_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        startPath = intent.getStringExtra("path") ?: ""
        currentPath = startPath
        showAll = intent.getBooleanExtra("show_all", false)
        // The first matching extra wins: favourites, then recycle bin, then "Mainframe" for an
        // empty path; otherwise the folder given by PathUtils.getParentPath for the start path is
        // used.
        folderPath = when {
            intent.getBooleanExtra("show_favorites", false) -> "favorites"
            intent.getBooleanExtra("show_recycle_bin", false) -> "recycle_bin"
            intent.getBooleanExtra("Mainframe", false) -> ""
            else -> PathUtils.getParentPath(startPath)
        }
        window.decorView.setOnSystemUiVisibilityChangeListener(uiListener)
        findViewById<MyViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPosition = position
                // getOrNull keeps a position outside the list from throwing; currentPath is then
                // left as it was.
                getMediaList().getOrNull(position)?.let { currentPath = it.path }
                runOnUiThread(ViewPagerTask(this@ViewPagerActivity, 0))
                invalidateOptionsMenu()
                updateBottomActions()
            }
        })
        bindBottomActions()
        // The viewer opens at once unless the app is locked and the opener did not unlock it: then
        // the settings' protection dialog asks for the stored hash, and only a match opens it.
        // Registered on every create, so a dialog still open over a rotation answers the new viewer.
        val unlock = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            unlocked = SecurityDialog.confirmedHash != null
            ViewPagerResultCallback(this).invoke(unlocked)
            // Cleared, or the settings screen would take it as the answer for one of its switches.
            SecurityDialog.confirmedHash = null
        }
        unlocked = savedInstanceState?.getBoolean("unlocked") == true
        // Skips the PIN when the opener asked to, when the app is not locked, or when an earlier
        // instance was already unlocked.
        if (intent.getBooleanExtra("skip_authentication", false) || !SettingsProvider.getConfig(this).isLocked() || unlocked) {
            ViewPagerResultCallback(this).invoke(true)
        } else if (savedInstanceState == null) {
            unlock.launch(Intent(this, SecurityDialog::class.java).putExtra("requiredHash", SettingsProvider.getConfig(this).getHash()))
        }
    }

    /** A rotation keeps the viewer unlocked: the PIN is not asked again. */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("unlocked", unlocked)
    }

    override fun onDestroy() {
        // Removing every pending callback stops a queued slide from running against a destroyed
        // activity.
        slideHandler.removeCallbacksAndMessages(null)
        isSlideshowActive = false
        super.onDestroy()
    }

    fun findCachedView(id: Int): View? = findViewById(id)

    /** Opens the viewer's content: loads the media. */
    fun applyResult() = reloadContent()

    /** Loads the media list again from storage. */
    fun reloadContent() {
        // The callback passes mode 0 to ViewPagerMediaTask until onMediaLoaded has run once, and
        // mode 1 after that.
        MediaLoadTask(this, folderPath, false, false, showAll, { media ->
            ViewPagerMediaTask(this, ArrayList(media), if (isFirstLoad) 0 else 1).run()
        }, 1).execute()
    }

    fun refreshItems() = reloadContent()

    /** Takes a new media list; on the first one the pager opens at the started item. */
    fun onMediaLoaded(media: ArrayList<*>, isFirst: Boolean) {
        // A list can arrive after the viewer is closed and is then ignored.
        if (isDestroyed) return
        isFirstLoad = false
        val items = media.filterIsInstance<DataModel>().filter { !removedPaths.contains(it.path) }
        // Nothing left to show, for example after the last item was deleted, closes the viewer.
        if (items.isEmpty()) {
            finish()
            return
        }
        val wanted = if (isFirst) startPath else currentPath
        val index = items.indexOfFirst { it.path == wanted }
        // If the wanted path is gone, the old position is clamped into the new list. For example,
        // if position 7 is passed a 5-item list, the pager lands on 4.
        currentPosition = if (index >= 0) index else currentPosition.coerceIn(0, items.size - 1)
        // currentPath follows the item actually chosen, so the next reload keeps to it.
        currentPath = items[currentPosition].path
        updateMediaList(items)
        refreshViewPager()
        runOnUiThread(ViewPagerTask(this, 0))
        invalidateOptionsMenu()
        updateBottomActions()
        if (isFirst && intent.getBooleanExtra("slideshow_start_on_enter", false)) {
            ViewPagerSlideshowTask(this).invoke()
        }
        // On the first list only, a go_to_next_item or go_to_prev_item extra from the opener moves
        // the pager, as a player result would.
        if (isFirst) showNeighbour(intent)
    }

    /**
     * getMediaList and getItems return the same list object.
     */
    fun getMediaList(): List<DataModel> = mediaItems

    fun getItems(): List<DataModel> = mediaItems

    fun updateMediaList(items: List<DataModel>) {
        // Copies the list, so later changes to the caller's list do not reach the pager.
        mediaItems = ArrayList(items)
    }

    /** Builds the pager's pages anew for the current list and shows the current item. */
    fun refreshViewPager() {
        val pager = findViewById<MyViewPager>(R.id.view_pager)
        ViewPagerLoadAdapterTask(this).invoke()
        // Set after the adapter task has run, so the position applies to the new pages.
        pager.currentItem = currentPosition
    }

    fun refreshPager() = refreshViewPager()

    fun getCurrentMedium(): DataModel? = mediaItems.getOrNull(currentPosition)

    fun getCurrentPath(): String = getCurrentMedium()?.path ?: ""

    fun resolvePath(): String = getCurrentPath()

    /**
     * An unknown path gives -1 from indexOfFirst, which is raised to 0.
     */
    fun resolveIndex(items: List<DataModel>): Int = items.indexOfFirst { it.path == currentPath }.coerceAtLeast(0)

    // Full screen

    override fun onTap() {
        // The flags the system reports once the bars are hidden (or shown again).
        val flags = if (isFullscreen) 0 else View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN
        // The listener is called directly with these flags as if the system had reported them, so
        // the toggle is handled in one place.
        uiListener.onSystemUiVisibilityChange(flags)
    }

    override fun onLongPress() = onTap()

    override fun onDismiss() = finish()

    /** Plays a video in the video player screen, which can send the viewer to the next or previous item. */
    override fun openPath(path: String) {
        val intent = Intent(this, VideoPlayerActivity::class.java)
        // The file is shared through the app's FileProvider authority "<package>.provider" with
        // its MIME type from PathUtils, and read access is granted to the player.
        intent.setDataAndType(FileProvider.getUriForFile(this, "$packageName.provider", File(path)), PathUtils.getMimeType(path))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_VIEW_VIDEO)
    }

    /** Leaving full screen ends a running slideshow. */
    fun hideOverlays() {
        if (isSlideshowActive) stopSlideshow()
    }

    fun setControlsVisible(visible: Boolean) {
        // Toggles only when the current state differs from the one asked for. For example, if
        // visible is true while isFullscreen is true, the bars come back; if visible is false
        // while already full screen, nothing happens.
        if (visible == isFullscreen) onTap()
    }

    // Slideshow

    /** Shows [items] in the pager, in full screen, from [currentPosition]. */
    fun startSlideshow(items: List<DataModel>) {
        // Replaces the pager's list with the slideshow's own list; stopSlideshow reloads the
        // normal one.
        updateMediaList(items)
        // items must not be empty: coerceIn needs 0 <= items.size - 1.
        currentPosition = currentPosition.coerceIn(0, items.size - 1)
        refreshViewPager()
        val pager = findViewById<MyViewPager>(R.id.view_pager)
        if (SettingsProvider.getConfig(this).prefs.getInt("slideshow_animation", 1) == 2) {
            // Animation setting 2 fades pages: alpha is 1 - |position|, so a page a quarter off
            // screen (0.25) is drawn at 0.75.
            pager.setPageTransformer(false) { page, position -> page.alpha = 1 - abs(position) }
        }
        ViewPagerHideControlsTask(this).invoke()
        // The screen stays on while slides run; stopSlideshow clears the flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun scheduleNextSlide() {
        // Clearing first keeps at most one slide pending, and nothing is posted once the slideshow
        // has stopped.
        slideHandler.removeCallbacksAndMessages(null)
        if (!isSlideshowActive) return
        // Interval in seconds, at least 1, so a stored 0 still waits 1000 ms; the default 5 gives
        // 5000 ms.
        val seconds = SettingsProvider.getConfig(this).prefs.getInt("slideshow_interval", 5).coerceAtLeast(1)
        slideHandler.postDelayed(ViewPagerTask(this, 1), seconds * 1000L)
    }

    /** Moves to the next slide (the previous one when going backwards); at the end it loops or stops. */
    fun showNextSlide() {
        val prefs = SettingsProvider.getConfig(this).prefs
        val backwards = prefs.getBoolean("slideshow_move_backwards", false)
        var next = currentPosition + if (backwards) -1 else 1
        // Past either end: with 3 items, forward from 2 gives 3, which wraps to 0 when looping;
        // backwards from 0 gives -1, which wraps to 2. Without looping, the slideshow stops.
        if (next !in mediaItems.indices) {
            if (!prefs.getBoolean("loop_slideshow", false)) {
                stopSlideshow()
                return
            }
            next = if (backwards) mediaItems.size - 1 else 0
        }
        // Moves with animation unless the animation setting is 0; the page listener then updates
        // position and path.
        findViewById<MyViewPager>(R.id.view_pager).setCurrentItem(next, prefs.getInt("slideshow_animation", 1) != 0)
        scheduleNextSlide()
    }

    /** Ends the slideshow; the viewer loads its own list again in place of the slideshow's (which may leave videos out). */
    fun stopSlideshow() {
        isSlideshowActive = false
        slideHandler.removeCallbacksAndMessages(null)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Removes the fade transformer startSlideshow may have set.
        findViewById<MyViewPager>(R.id.view_pager).setPageTransformer(false, null)
        reloadContent()
    }

    // Actions on the current item

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_viewpager, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // With no current item, the menu is left as inflated.
        val medium = getCurrentMedium() ?: return super.onPrepareOptionsMenu(menu)
        val hidden = medium.path.contains("/$HIDDEN_FOLDER/")
        menu.findItem(R.id.menu_hide)?.isVisible = !hidden
        menu.findItem(R.id.menu_unhide)?.isVisible = hidden
        menu.findItem(R.id.menu_add_to_favorites)?.isVisible = !medium.isFavorite
        menu.findItem(R.id.menu_remove_from_favorites)?.isVisible = medium.isFavorite
        // Editing and setting as wallpaper are offered only for items that are not videos.
        menu.findItem(R.id.menu_edit)?.isVisible = !medium.isVideo()
        menu.findItem(R.id.menu_set_as_wallpaper)?.isVisible = !medium.isVideo()
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.menu_delete -> askDelete()
            R.id.menu_rename -> askRename()
            R.id.menu_share -> shareCurrent()
            R.id.menu_hide -> ViewPagerHideMediumAction(this).invoke()
            R.id.menu_unhide -> ViewPagerUnhideMediumAction(this).invoke()
            R.id.menu_create_shortcut -> createShortcut()
            R.id.menu_properties -> getCurrentMedium()?.let { DialogHelper(this, it.path) }
            R.id.menu_set_as_wallpaper -> setAsWallpaper()
            R.id.menu_edit -> editCurrent()
            // Both favourite entries call the same toggle; onPrepareOptionsMenu shows just the one
            // matching the current state.
            R.id.menu_add_to_favorites, R.id.menu_remove_from_favorites -> toggleFavorite()
            R.id.menu_slideshow -> SlideshowDialog(this, ViewPagerSlideshowTask(this))
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun bindBottomActions() {
        val actions = mapOf<Int, () -> Unit>(
            R.id.bottom_favorite to ::toggleFavorite,
            R.id.bottom_edit to ::editCurrent,
            R.id.bottom_share to ::shareCurrent,
            R.id.bottom_delete to ::askDelete,
            R.id.bottom_rotate to ::rotateCurrent,
            R.id.bottom_properties to { getCurrentMedium()?.let { DialogHelper(this, it.path) } },
            R.id.bottom_slideshow to { SlideshowDialog(this, ViewPagerSlideshowTask(this)) },
            R.id.bottom_toggle_file_visibility to {
                if (getCurrentPath().contains("/$HIDDEN_FOLDER/")) ViewPagerUnhideMediumAction(this).invoke() else ViewPagerHideMediumAction(this).invoke()
            },
            R.id.bottom_rename to ::askRename,
            R.id.bottom_set_as to ::setAsWallpaper
        )
        // Each ID must be an ImageView in the layout, since findViewById is used without a null
        // check.
        for ((id, action) in actions) findViewById<ImageView>(id).setOnClickListener { action() }
    }

    /** Shows the bottom buttons that fit the current item. */
    fun updateBottomActions() {
        // With no current item, the buttons are left as they were.
        val medium = getCurrentMedium() ?: return
        findViewById<ImageView>(R.id.bottom_favorite).setImageResource(
            if (medium.isFavorite) R.drawable.ic_star_on else R.drawable.ic_star_off
        )
        findViewById<ImageView>(R.id.bottom_edit).visibility = if (medium.isVideo()) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.bottom_rotate).visibility = if (medium.isVideo()) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.bottom_set_as).visibility = if (medium.isVideo()) View.GONE else View.VISIBLE
    }

    private fun askDelete() {
        val medium = getCurrentMedium() ?: return
        // The recycle bin is used only when it is enabled and the file is not already inside the
        // bin; a file in the bin is deleted outright.
        val useBin = SettingsProvider.getConfig(this).getUseRecycleBin() &&
            !medium.path.startsWith(SettingsProvider.getConfig(this).getRecycleBinPath())
        AlertDialog.Builder(this)
            .setMessage(if (useBin) R.string.viewer_move_to_recycle_bin_confirmation else R.string.viewer_delete_confirmation)
            .setPositiveButton(R.string.viewer_delete) { _, _ -> ViewPagerDeleteItemTask(this, medium).invoke() }
            .setNegativeButton(R.string.viewer_cancel, null)
            .show()
    }

    /** Deletes [medium] (into the recycle bin when it is used) and drops it from the pager. */
    fun deleteItem(medium: DataModel) {
        FileOperations.deleteFiles(this, arrayListOf(FileEntry(medium.path, medium.name, false))) { success ->
            if (!success) {
                ToastUtils.showToast(this, R.string.unknown_error_occurred, Toast.LENGTH_SHORT)
                return@deleteFiles
            }
            // Recorded before the dismiss handler runs, so any reload it starts already leaves the
            // file out.
            removedPaths.add(medium.path)
            ViewPagerDismissHandler(this, FileEntry(medium.path, medium.name, false)).invoke(success)
        }
    }

    private fun askRename() {
        val medium = getCurrentMedium() ?: return
        val input = EditText(this)
        input.id = R.id.viewer_rename_value
        input.setText(medium.name)
        AlertDialog.Builder(this)
            .setTitle(R.string.viewer_rename)
            .setView(input)
            .setPositiveButton(R.string.viewer_ok) { _, _ -> renameCurrent(input.text.toString().trim()) }
            .setNegativeButton(R.string.viewer_cancel, null)
            .show()
    }

    /** Renames the current file to [newName] in its folder; the record and the title follow. */
    fun renameCurrent(newName: String) {
        val medium = getCurrentMedium() ?: return
        val oldFile = File(medium.path)
        val newFile = File(oldFile.parentFile, newName)
        // The checks come first, so renameTo is tried only for a non-empty name without '/', whose
        // target does not exist yet. For example, "a.jpg" to "b.jpg" stays in the same folder.
        if (newName.isEmpty() || newName.contains('/') || newFile.exists() || !oldFile.renameTo(newFile)) {
            ToastUtils.showToast(this, R.string.unknown_error_occurred, Toast.LENGTH_SHORT)
            return
        }
        ViewPagerRenameCallback(this, oldFile.absolutePath).invoke(newFile.absolutePath)
        // Pointing currentPath at the new file lets the reload from ViewPagerRefreshAction land
        // back on the renamed item.
        currentPath = newFile.absolutePath
        ViewPagerRefreshAction(this).invoke()
    }

    private fun shareCurrent() {
        getCurrentMedium()?.let { ViewPagerShareFile(this, it.path).invoke() }
    }

    private fun createShortcut() {
        val medium = getCurrentMedium() ?: return
        // Without a ShortcutManager or the icon, the action returns without telling the user.
        val manager = getSystemService(ShortcutManager::class.java) ?: return
        // mutate() gives this drawable its own state, so handing it to the shortcut does not alter
        // other uses of the same resource.
        val icon = ContextCompat.getDrawable(this, R.drawable.viewer_shortcut_icon)?.mutate() ?: return
        FileOperations.pinShortcut(this, medium.path, icon) {
            ViewPagerShortcutTask(this, medium.path, medium, icon, manager).invoke()
        }
    }

    private fun setAsWallpaper() {
        // The path is read before the background block, so a page change while decoding does not
        // switch the file.
        val path = getCurrentPath()
        BackgroundExecutor.execute {
            val ok = try {
                val bitmap = BitmapFactory.decodeFile(path)
                // A file that does not decode gives false without calling the WallpaperManager;
                // any exception also counts as failure.
                bitmap != null && run { WallpaperManager.getInstance(applicationContext).setBitmap(bitmap); true }
            } catch (e: Exception) {
                false
            }
            // The result toast is posted back to the UI thread.
            runOnUiThread {
                ToastUtils.showToast(this, if (ok) R.string.viewer_wallpaper_set else R.string.unknown_error_occurred, Toast.LENGTH_SHORT)
            }
        }
    }

    private fun editCurrent() {
        val medium = getCurrentMedium() ?: return
        val intent = Intent(this, EditActivity::class.java)
        intent.putExtra(EditActivity.PATH, medium.path)
        intent.data = Uri.fromFile(File(medium.path))
        startActivityForResult(intent, REQUEST_EDIT_IMAGE)
    }

    private fun toggleFavorite() {
        val medium = getCurrentMedium() ?: return
        // The flag is flipped in memory at once; the stored value is written by the background
        // block with the value taken at the tap.
        medium.isFavorite = !medium.isFavorite
        val favorite = medium.isFavorite
        BackgroundExecutor.execute { SettingsProvider.updateFavorite(applicationContext, medium.path, favorite) }
        invalidateOptionsMenu()
        updateBottomActions()
    }

    private fun rotateCurrent() {
        // Only photo pages rotate; any other fragment at this position makes the button do
        // nothing.
        val fragment = adapter?.fragments?.get(currentPosition) as? PhotoViewpagerFragment ?: return
        // Steps of 90 degrees that wrap: 270 + 90 gives 0.
        fragment.rotation = (fragment.rotation + 90) % 360
        fragment.refreshView(false)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results from either screen are ignored.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            REQUEST_EDIT_IMAGE -> runOnUiThread(ViewPagerTask(this, 3))
            REQUEST_VIEW_VIDEO -> showNeighbour(data)
        }
    }

    /**
     * The player's next / previous (from the player this viewer opened, or handed on by a grid that played a clip):
     * the pager moves by one, and a clip it lands on plays in the player again.
     */
    private fun showNeighbour(data: Intent?) {
        val pager = findViewById<MyViewPager>(R.id.view_pager)
        val before = pager.currentItem
        // "Next" is checked first and moves only when not on the last page; "previous" moves only
        // when not on the first. For example, on the last of 4 items, "next" leaves the pager
        // where it is.
        if (data?.getBooleanExtra("go_to_next_item", false) == true && pager.currentItem < mediaItems.size - 1) {
            pager.currentItem = pager.currentItem + 1
        } else if (data?.getBooleanExtra("go_to_prev_item", false) == true && pager.currentItem > 0) {
            pager.currentItem = pager.currentItem - 1
        }
        // The player opens again only when the pager actually moved and landed on a video, so a
        // request at either end does not replay the same clip.
        if (pager.currentItem != before && getCurrentMedium()?.isVideo() == true) openPath(getCurrentPath())
    }
}
