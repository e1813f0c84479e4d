/*
 * Shows photos and videos as one grid in MainActivity, with an options menu, deletion and polling
 * for media changes. reloadItems runs PhotoFragmentRunnable(1) on a new thread unless isLoading is
 * set; startMediaTask runs a MediaLoadTask that hands its result to MediaCacheTask.
 * applyLoadedMedia stores results in loadedItems, re-arms the refresh timer and runs setupAdapter
 * on the UI thread to create or update the MediaAdapter. loadedItems and reloadPending sit in the
 * companion, so all instances share them. onViewCreated and onPause snapshot preferences that
 * onResume compares against.
 */
package com.torsalor.gallery.hdgallery.fragment

import dialogs.CreateFolderDialog
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import helpers.BackgroundExecutor
import paths.DocumentUtils
import entries.FileEntry
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.AboutUsActivity
import com.torsalor.gallery.hdgallery.activity.LockchooseActivity
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import com.torsalor.gallery.hdgallery.activity.NewSettingActivity
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import com.torsalor.gallery.hdgallery.models.GalleryDatabase
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import com.torsalor.gallery.hdgallery.security.PatternLoakActivity
import com.torsalor.gallery.hdgallery.security.PinLoakActivity
import com.torsalor.gallery.hdgallery.security.SecurityQuestion
import app.ActionBarHelper
import utils.ContextUtils
import utils.ToastUtils
import files.FileUtils
import utils.ViewUtils
import grid.ColumnModeRunnable
import tasks.Task as BackgroundRunnable
import app.security.ui.SecurityPrefs
import grid.GridSpacingItemDecoration
import java.io.File
import app.gallery.MenuUtils
import app.gallery.BaseActivity as BaseGalleryActivity
import listeners.RefreshListener
import app.gallery.ui.MediaAdapter
import app.media.MediaLoadTask
import app.dialog.ChangeViewTypeDialog
import app.dialog.FilterMediaDialog
import app.dialog.GroupingDialog
import app.dialog.SortingDialog
import app.gallery.media.FileOperations
import app.gallery.media.PreferenceProvider
import app.listener.CountViewClickListener
import app.listener.PhotoFragmentRunnable
import app.listener.PhotoFinishAction
import app.listener.PhotoPathSetAction
import app.listener.PhotoRefreshAction
import app.listener.PhotoReloadAction
import app.listener.PhotoResetAction
import app.listener.PhotoRestoreAction
import app.listener.PhotoGridZoomListener
import app.listener.PhotoViewTypeChangedAction as ViewTypeChangedAction
import app.listener.WallpaperTarget
import listeners.MediaActionListener
import models.DataModel
import models.HeaderSection
import models.ThumbnailItem
import paths.PathUtils
import helpers.UiThread

class PhotoFragment : Fragment(), MediaActionListener {
    /**
     * Delay in milliseconds that updateRefreshTimer waits before posting PhotoFragmentRunnable(3);
     * 3000 ms is three seconds.
     */
    val refreshDelay: Long = 3000
    /** ContextUtils.lastModified at the last load; ModifiedCheckTask compares against it. */
    var lastModified: Long = 0
    /** ContextUtils.lastCount at the last load; ModifiedCheckTask compares against it. */
    var lastCount: Long = 0
    /**
     * While true, reloadItems starts no new load thread; onPause and applyLoadedMedia reset it to
     * false.
     */
    @JvmField
    var isLoading: Boolean = false
    /** Set once the first load (cached list, then scan) has run; later loads only scan. */
    @JvmField
    var mWasLoaded: Boolean = false

    /**
     * The current scan; startMediaTask cancels it before replacing it, and onPause cancels it when
     * items are already loaded.
     */
    var scanTask: MediaLoadTask? = null
    /**
     * Set in setupAdapter only when a new adapter is created; an update of an existing adapter
     * leaves it as it was.
     */
    var zoomListener: PhotoGridZoomListener? = null
    /**
     * Spacing and thumb size as captured by takeSettingsSnapshot; onResume compares lastSpacing
     * against the current preference to decide whether to push a new spacing to the adapter.
     */
    var lastSpacing: Int = 0
    var lastThumbSize: Int = 0
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mediaRefreshLayout: SwipeRefreshLayout
    var emptyText: TextView? = null
    var emptyText2: TextView? = null
    /**
     * Assigned in onViewCreated; currentAdapter, showList, the column changes and onResume all
     * assume that has run.
     */
    lateinit var mediaGrid: MyRecyclerView

    /**
     * Taken from the host activity's layout, not this fragment's view, so the cast in
     * onViewCreated requires a MainActivity host.
     */
    lateinit var toolbar: Toolbar
    /**
     * Created in onViewCreated; the hidden menu action dereferences it with !!, so it must be set
     * before that item is chosen.
     */
    var securityPrefs: SecurityPrefs? = null

    /**
     * The last filtered deletion list from onDeleteRequested; onActivityResult reuses its size for
     * the bin toast on request code 10.
     */
    var filesToDelete = ArrayList<FileEntry>()
    /**
     * Both handlers post to the main looper. refreshHandler carries the polling timer and is
     * cleared in onPause and in updateRefreshTimer. lockHandler carries the delayed
     * PhotoFragmentRunnable(2) from onStop and is cleared in onStart, onStop and onDestroy.
     */
    val refreshHandler = Handler(Looper.getMainLooper())
    val lockHandler = Handler(Looper.getMainLooper())

    /**
     * Copied from isShowAll() in takeSettingsSnapshot. When true, "show_all" is used instead of ""
     * as the key for column mode, and the value is also passed on to scans and viewers.
     */
    var mShowAll = false

    /**
     * The reveal state that toggleHiddenReveal and onStop test is read from PreferenceProvider,
     * not from this field.
     */
    var hiddenRevealed = false


    val searchQuery = ""


    /**
     * Snapshot taken in takeSettingsSnapshot; onResume compares against it to decide which adapter
     * updates are needed.
     */
    var prevOptionA = true
    var prevOptionB = true
    var prevOptionC = true
    var prevOptionD = true


    /**
     * Inflates without attaching; the fragment manager adds the returned view to container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.layout_photo, container, false)
    }

    /**
     * Wires views and listeners once the view exists. takeSettingsSnapshot runs after the view
     * setup so that mShowAll is read before the check that decides whether to start a scan.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar belongs to the host activity, so this cast throws ClassCastException if the
        // host is not a MainActivity.
        toolbar = (requireActivity() as MainActivity).findViewById(R.id.toolbar1)
        securityPrefs = SecurityPrefs(requireActivity())

        // onViewCreated runs on the UI thread, so runOnUiThread runs PhotoFragmentRunnable(0)
        // right away, at a moment when mediaRefreshLayout, mediaGrid and the empty texts are not
        // yet assigned.
        requireActivity().runOnUiThread(PhotoFragmentRunnable(0, this))

        mediaRefreshLayout = view.findViewById(R.id.media_refresh_layout)
        emptyText = view.findViewById(R.id.media_empty_text_placeholder)

        emptyText2 = view.findViewById(R.id.media_empty_text_placeholder_2)
        mediaGrid = view.findViewById(R.id.media_grid)
        // The four count labels get CountViewClickListener with indexes 0 to 3 in the order years,
        // month, days and all photos.
        requireView().findViewById<TextView>(R.id.txt_years).setOnClickListener(
            CountViewClickListener(
                0, this
            )
        )
        requireView().findViewById<TextView>(R.id.txt_month).setOnClickListener(
            CountViewClickListener(
                1, this
            )
        )
        requireView().findViewById<TextView>(R.id.txt_days).setOnClickListener(
            CountViewClickListener(
                2, this
            )
        )
        requireView().findViewById<TextView>(R.id.txt_all_photos).setOnClickListener(
            CountViewClickListener(
                3, this
            )
        )

        mediaRefreshLayout.setOnRefreshListener(RefreshListener(9, this))
        takeSettingsSnapshot()
        // Only in show-all mode does the host start a scan right away; the cast requires a
        // BaseGalleryActivity host.
        if (mShowAll) {
            (requireActivity() as BaseGalleryActivity).startScan()
        }
    }

    /**
     * Runs again after each invalidateOptionsMenu, so item visibility always reflects the
     * preferences at that moment.
     */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_media, menu)
        menu.findItem(R.id.change_view_type).isVisible = true
        menu.findItem(R.id.settings).isVisible = true
        menu.findItem(R.id.filter).isVisible = true
        // From API 30 (R) on, the hidden item is never shown; below that, the showhiddenitems
        // preference decides and defaults to true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            menu.findItem(R.id.hidden).setVisible(false)
        } else {
            menu.findItem(R.id.hidden).setVisible(
                PreferenceProvider.get(requireActivity()).prefs.getBoolean(
                    "showhiddenitems", true
                )
            )
        }
        // Column mode 1 counts as grid view, and only then are the column buttons offered, within
        // 1 to 20 columns. For example, at 20 columns only reduce is shown, and at 1 column only
        // increase is shown.
        val viewType =
            PreferenceProvider.get(requireActivity()).columnMode(if (mShowAll) "show_all" else "")
        val gridView = viewType == 1
        menu.findItem(R.id.increase_column_count).setVisible(
            gridView && (PreferenceProvider.get(requireActivity())
                .columnCount() < 20)
        )
        menu.findItem(R.id.reduce_column_count).setVisible(
            gridView && (PreferenceProvider.get(requireActivity()).columnCount() > 1)
        )
        MenuUtils.updateMenuColors(requireActivity() as MainActivity, menu, 0, 6)
    }

    /**
     * Returns true for each handled id and false for any other, which leaves unknown items to the
     * rest of the menu chain.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.about -> {
                startActivity(Intent(requireActivity(), AboutUsActivity::class.java))
            }

            R.id.change_view_type -> {
                ChangeViewTypeDialog(
                    requireActivity() as MainActivity, false, "",
                    ViewTypeChangedAction(this)
                )
            }

            R.id.privacy -> {
                try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(requireActivity().getString(R.string.privacy_policy))
                        ).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    )
                } catch (notFound: ActivityNotFoundException) {
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(requireActivity().getString(R.string.privacy_policy))
                            ).setFlags(
                                Intent.FLAG_ACTIVITY_NEW_TASK
                            )
                        )
                    } catch (e: Exception) {
                        Toast.makeText(
                            requireActivity(),
                            "Unable to find market app",
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }
            }
            // Tries the market: URI first; when no app can handle it, the
            // ActivityNotFoundException branch opens the Play Store web page instead.
            R.id.rate -> {
                val uri: Uri = Uri.parse("market://details?id=" + requireActivity().packageName)
                val goToMarket: Intent = Intent(Intent.ACTION_VIEW, uri)
                // NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK open the store in its own task, which
                // leaves no history entry once the user leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                try {
                    startActivity(goToMarket)
                    return true
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + requireActivity().packageName)
                        )
                    )
                    return true
                }
            }

            // Both items lead to one toggle, which reads the current state from PreferenceProvider
            // to choose a direction.
            R.id.temporarily_show_hidden, R.id.stop_showing_hidden -> {
                toggleHiddenReveal()
            }

            R.id.increase_column_count -> {
                increaseColumns()
            }

            R.id.reduce_column_count -> {
                decreaseColumns()
            }

            R.id.filter -> {
                FilterMediaDialog(requireActivity() as MainActivity, PhotoRefreshAction(this))
            }

            R.id.sort -> {
                SortingDialog(
                    requireActivity() as MainActivity, false, true, "",
                    PhotoReloadAction(this)
                )
            }

            // Flips the stored showFilename preference, then copies the new value into the adapter
            // and rebinds every item. With no MediaAdapter set, only the preference changes.
            R.id.toggle_filename -> {
                PreferenceProvider.get(requireActivity())
                    .setShowFilename(!PreferenceProvider.get(requireActivity()).showFilename())
                currentAdapter()?.apply {
                    showFilename = PreferenceProvider.get(requireActivity()).showFilename()
                    rebindAll()
                    notifyDataSetChanged()
                }
            }

            // Chooses a screen from the security state. Without a security question it opens
            // SecurityQuestion. Without ischoosen it opens LockchooseActivity and finishes the
            // host. Otherwise passwordonpin picks the PIN or the pattern screen, each given
            // Activity=HiddenFolder, and the host finishes.
            R.id.hidden -> {
                if (!securityPrefs!!.isQuestionSet()) {
                    startActivity(Intent(requireActivity(), SecurityQuestion::class.java))
                } else {
                    if (!securityPrefs!!.prefs.getBoolean("ischoosen", false)) {
                        (Intent(requireActivity(), LockchooseActivity::class.java)).apply {
                            this.apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            startActivity(this)
                            requireActivity().finish()
                        }
                    } else {
                        if (securityPrefs!!.prefs.getBoolean("passwordonpin", false)) {
                            startActivity(
                                Intent(
                                    requireActivity(),
                                    PinLoakActivity::class.java
                                ).putExtra("Activity", "HiddenFolder")
                            )
                            requireActivity().finish()
                        } else {
                            startActivity(
                                Intent(
                                    requireActivity(),
                                    PatternLoakActivity::class.java
                                ).putExtra("Activity", "HiddenFolder")
                            )
                            requireActivity().finish()
                        }
                    }
                }
            }

            // Turns show-all off in the preferences and restarts MainActivity, finishing the
            // current instance.
            R.id.folder_view -> {
                PreferenceProvider.get(requireActivity()).setShowAll(false)
                startActivity(Intent(requireActivity(), MainActivity::class.java))
                requireActivity().finish()
            }

            R.id.create_new_folder -> {
                CreateFolderDialog(
                    requireActivity() as MainActivity, "",
                    PhotoPathSetAction(this)
                )
            }

            R.id.settings -> {
                activity?.finish()
                startActivity(Intent(requireActivity(), NewSettingActivity::class.java))
            }

            R.id.restore_all_files -> {
                // Every file in the recycle bin goes back to where it came from.
                val allFiles = File(PreferenceProvider.get(requireActivity()).getRecycleBinPath()).walkTopDown()
                    .filter { it.isFile }.map { it.path }.toCollection(ArrayList())
                FileOperations.restore(
                    requireActivity() as MainActivity,
                    allFiles,
                    PhotoRestoreAction(this)
                )
            }

            // Shares a store link built from this app's package name through a system chooser.
            R.id.shareapp -> {
                val sharingIntent = Intent()
                sharingIntent.setAction(Intent.ACTION_SEND)
                val packageName = requireActivity().packageName
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=$packageName"
                )
                sharingIntent.type = "text/plain"
                startActivity(Intent.createChooser(sharingIntent, "Share with"))
            }

            R.id.group -> {
                GroupingDialog(requireActivity() as MainActivity, "", PhotoReloadAction(this))
            }

            // Starts the viewer on the first DataModel in loadedItems, with
            // slideshow_start_on_enter set and skip_authentication copied from the host intent. If
            // the list holds only headers, or that item's path is null, nothing starts.
            R.id.slideshow -> {
                if (loadedItems.isNotEmpty()) {
                    val intent = Intent(requireActivity(), ViewPagerActivity::class.java)
                    val firstFile =
                        loadedItems.filterIsInstance<DataModel>().firstOrNull { true }

                    firstFile?.path?.let { path ->
                        intent.apply {
                            putExtra(
                                "skip_authentication",
                                requireActivity().intent.getBooleanExtra(
                                    "skip_authentication",
                                    false
                                )
                            )
                            putExtra("path", path)
                            putExtra("Mainframe", true)
                            putExtra("show_all", mShowAll)
                            putExtra(
                                "slideshow_start_on_enter",
                                true
                            )
                        }

                        startActivity(intent)
                    }
                }
            }

            else -> return false
        }

        return true
    }


    /**
     * When reveal is on, it is turned off at once and the list reloads. Turning reveal on runs the
     * callback only when the password_protection preference is false.
     */
    fun toggleHiddenReveal() {
        if (PreferenceProvider.get(requireActivity()).isHiddenRevealed()) {
            hiddenRevealed = false
            PreferenceProvider.get(requireActivity()).setHiddenRevealed(false)
            reloadItems()
            // invalidateOptionsMenu makes onCreateOptionsMenu run again against the new state.
            requireActivity().invalidateOptionsMenu()
        } else {


            val callback = {
                hiddenRevealed = false
                PreferenceProvider.get(requireActivity()).setHiddenRevealed(true)
                reloadItems()
                requireActivity().invalidateOptionsMenu()
            }
            val isProtected =
                ContextUtils.get(requireActivity()).prefs.getBoolean("password_protection", false)
            if (!isProtected) {
                callback.invoke()
            }
        }
    }


    /**
     * Re-reads preferences and applies only what changed since takeSettingsSnapshot, then reloads
     * unless MediaActivity has pending items and bit 0x4000 of flags("") is set.
     */
    override fun onResume() {
        super.onResume()

        // Both static flags are reset here, so the cache-size change happens once each time either
        // flag is raised.
        if (NewSettingActivity.pendingAuthCheck || NewSettingActivity.pendingRefresh) {
            mediaGrid.setItemViewCacheSize(20)
            NewSettingActivity.pendingAuthCheck = false
            NewSettingActivity.pendingRefresh = false
        }
        // reload must come before the comparisons below, so that they see values written while
        // this fragment was paused.
        PreferenceProvider.get(requireActivity()).reload()
        ContextUtils.refresh(requireActivity())
        // Options A, B and D only need the adapter's copy updated and redrawn; with no adapter
        // there is nothing to update.
        if (prevOptionA != PreferenceProvider.get(requireActivity()).optionA()) {
            currentAdapter()?.apply {
                optionA = PreferenceProvider.get(requireActivity()).optionA()
                notifyDataSetChanged()
            }
        }

        if (prevOptionB != PreferenceProvider.get(requireActivity()).optionB()) {
            currentAdapter()?.apply {
                optionB = PreferenceProvider.get(requireActivity()).optionB()
                notifyDataSetChanged()
            }
        }


        // setupAdapter builds a new adapter only when mediaGrid.adapter is null, so clearing it
        // here forces a rebuild under the new option C on the reload that follows.
        if (prevOptionC != PreferenceProvider.get(requireActivity()).optionC()) {

            hiddenRevealed = false
            mediaGrid.adapter = null
            reloadItems()
        }



        if (prevOptionD != PreferenceProvider.get(requireActivity()).optionD()) {
            currentAdapter()?.apply {
                optionD = PreferenceProvider.get(requireActivity()).optionD()
                notifyDataSetChanged()
            }
        }

        // A spacing change is pushed through setSpacing; lastSpacing itself only catches up at the
        // next snapshot.
        if (lastSpacing != PreferenceProvider.get(requireActivity()).spacing()) {
            currentAdapter()?.apply {
                setSpacing(PreferenceProvider.get(requireActivity()).spacing())
            }
        }

        if (lastThumbSize != PreferenceProvider.get(requireActivity()).thumbSize() && currentAdapter() != null) {
            PreferenceProvider.get(requireActivity()).thumbSize()
        }

        requireActivity().invalidateOptionsMenu()

        // For example, with items pending and flags("") containing 0x4000, no reload happens; with
        // no items pending, the list reloads whatever the flags are.
        if (MediaActivity.pendingItems.isEmpty() || (PreferenceProvider.get(requireActivity())
                .flags("") and 0x4000) == 0
        ) {
            reloadItems()
        }
    }

    /**
     * Stops the visible loading state, snapshots settings for onResume, and drops pending
     * refresh-timer posts so polling waits until updateRefreshTimer is called again.
     */
    override fun onPause() {
        super.onPause()
        isLoading = false
        view?.findViewById<ProgressBar>(R.id.loader)?.apply {
            visibility = View.GONE
        }
        takeSettingsSnapshot()

        refreshHandler.removeCallbacksAndMessages(null)

        // The scan is cancelled only when something is already loaded; during a first load with an
        // empty list it keeps running.
        if (loadedItems.isNotEmpty()) {
            scanTask?.cancelLoading()
        }

    }

    /**
     * Cancels the delayed post from onStop, so coming back within its delay keeps it from running.
     */
    override fun onStart() {
        super.onStart()
        setHasOptionsMenu(true)
        lockHandler.removeCallbacksAndMessages(null)
    }

    override fun onStop() {
        super.onStop()
        // While hidden items are revealed or the lock preference is set, PhotoFragmentRunnable(2)
        // is scheduled 300000 ms (five minutes) after stopping; otherwise any earlier post is
        // dropped.
        if (PreferenceProvider.get(requireActivity()).isHiddenRevealed() || PreferenceProvider.get(
                requireActivity()
            ).isLocked()
        ) {
            lockHandler.postDelayed(PhotoFragmentRunnable(2, this), 300000)
        } else {
            lockHandler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Tears down shared state only in show-all mode and not during a configuration change such as
     * rotation. In that case it resets the reveal and flag mode, calls finishAll on the host, and
     * closes and clears the GalleryDatabase singleton.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (PreferenceProvider.get(requireActivity()).isShowAll() && !requireActivity().isChangingConfigurations) {

            PreferenceProvider.get(requireActivity()).setHiddenRevealed(false)
            PreferenceProvider.get(requireActivity()).setFlagMode(false)
            (requireActivity() as BaseGalleryActivity).finishAll()
            // isOpen is checked on the nullable instance before closing, and the reference is
            // cleared in both cases so that later reads see null.
            if (GalleryDatabase.instance?.isOpen == true) {
                GalleryDatabase.instance?.close()
            }
            GalleryDatabase.instance = null
        }
        lockHandler.removeCallbacksAndMessages(null)


        // loadedItems is the companion's shared list, so clearing it empties it for every
        // instance; the adapter keeps its own clone.
        loadedItems.clear()
    }

    override fun onDetach() {
        // The value 31 is stored as given, before super.onDetach runs.
        PreferenceProvider.get(requireActivity()).setLastScreen(31)
        super.onDetach()
    }

    /**
     * When the page becomes visible and reloadPending is false, it sets the title, reloads and
     * re-applies the view type. In show-all mode the title is the all-folders text; otherwise it
     * is empty. Any exception is swallowed, so a call while the fragment is detached changes
     * nothing here.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        try {
            if (menuVisible && !reloadPending) {
                ActionBarHelper.setTitle(
                    requireActivity() as MainActivity,
                    if (mShowAll) resources.getString(R.string.all_folders) else ""
                )
                reloadItems()
                refreshViewType()
                refreshViewType()
            }
        } catch (e: Exception) {
        }
        // The superclass call still runs when the block above throws.
        super.setMenuVisibility(menuVisible)
    }

    override fun onDeleteRequested(paths: ArrayList<FileEntry>) {

        val uris = ArrayList<Uri>()
        Log.println(Log.ASSERT, "demo", "call1")
        // Keeps only entries whose file still exists; with none left, nothing happens.
        filesToDelete = paths.filter { entry ->
            FileUtils.exists(requireActivity(), entry.path)
        }.toMutableList() as ArrayList<FileEntry>

        if (filesToDelete.isEmpty()) return
        if (PreferenceProvider.get(requireActivity()).isMoveMode()) {
            // API 30 and above: permission is requested with its result ignored and the files go to
            // the bin. Then a MediaStore URI is built per entry the media store still lists (video
            // for .mp4, image otherwise) and granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                FileOperations.requestPermission(
                    requireActivity() as MainActivity,
                    requireActivity() as MainActivity,
                    filesToDelete.map { it.path },
                    IgnoreBooleanResult
                )
                deleteFilteredFiles(filesToDelete)
                // return@forEach skips an entry whose MediaStore URI comes back null, so uris may
                // end up shorter than filesToDelete.
                filesToDelete.forEach { entry ->
                    val path = entry.path
                    if (entry.name.endsWith(".mp4")) {
                        uris.add(
                            FileOperations.videoUri(
                                requireActivity() as MainActivity,
                                requireActivity() as MainActivity,
                                Uri.fromFile(File(path))
                            ) ?: return@forEach
                        )
                    } else {
                        uris.add(
                            FileOperations.imageUri(
                                requireActivity() as MainActivity,
                                requireActivity() as MainActivity,
                                Uri.fromFile(File(path))
                            ) ?: return@forEach
                        )
                    }
                }
                FileOperations.grantUris(
                    requireActivity() as MainActivity,
                    requireActivity() as MainActivity,
                    uris
                )

            } else {
                // Below API 30, a plural toast is shown first, and deletion waits for
                // requestPermission to report success; a false result leaves the files in place.
                ContextUtils.show(
                    Toast.LENGTH_SHORT,
                    requireActivity(),
                    resources.getQuantityString(
                        R.plurals.moving_items_into_bin,
                        filesToDelete.size,
                        filesToDelete.size
                    )
                )
                FileOperations.requestPermission(
                    requireActivity() as MainActivity,
                    requireActivity() as MainActivity,
                    filesToDelete.map { it.path }) { success ->
                    if (success) deleteFilteredFiles(filesToDelete)
                }
            }
        } else {

            // Outside move mode, a plural toast sized by the entry count is shown, then the same
            // list goes straight to deleteFilteredFiles.
            val quantityString = resources.getQuantityString(
                R.plurals.deleting_items,
                filesToDelete.size,
                filesToDelete.size
            )

            ContextUtils.show(
                Toast.LENGTH_SHORT, requireActivity(),
                quantityString
            )
            deleteFilteredFiles(filesToDelete)
        }

    }

    /**
     * Returns the picked paths to the caller under picked_paths with RESULT_OK, then closes the
     * host activity.
     */
    override fun onPicked(paths: ArrayList<String>) {
        requireActivity().setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("picked_paths", paths)
        })
        requireActivity().finish()
    }

    /**
     * Passes the entries to ActionBarHelper.confirm and acts on its Boolean result. On failure it
     * shows an error toast. On success it removes matching entries from loadedItems and runs
     * DeletedEntriesTask in the background. If nothing is left, it also adds the placeholder, runs
     * PhotoResetAction and finishes the host.
     */
    fun deleteFilteredFiles(entries: ArrayList<FileEntry>) {
        Log.d("deleteFilteredFiles", "deleteFilteredFiles:1 $entries")
        ActionBarHelper.confirm(
            requireActivity() as MainActivity, entries
        ) { success: Boolean ->
            if (!success) {
                ContextUtils.showRes(
                    requireActivity(),
                    R.string.unknown_error_occurred, Toast.LENGTH_SHORT
                )
            } else {
                // MatchingPathFilter removes entries from the shared list in place; the adapter
                // holds the clone made in setupAdapter, so this line alone does not change the
                // grid.
                loadedItems.removeAll(MatchingPathFilter(entries))
                BackgroundExecutor.run(DeletedEntriesTask(this, entries))
                if (loadedItems.isEmpty()) {
                    addEmptyPlaceholder()
                    BackgroundExecutor.run(PhotoResetAction(this))
                    requireActivity().finish()
                }
            }
        }
    }

    /**
     * MediaActionListener hook that does the same as reloadItems.
     */
    override fun refreshItems() {
        reloadItems()
    }

    /**
     * Resets every tab in views to black text with no background, then styles selected; because
     * selected is restyled last, it may also appear in views.
     */
    fun selectTab(selected: TextView, views: ArrayList<TextView>) {
        for (v in views) {
            v.setTextColor(Color.BLACK)
            v.background = null
        }
        selected.setTextColor(ContextCompat.getColor(requireContext(), R.color.clr_clear_blue))
        selected.background =
            ContextCompat.getDrawable(requireContext(), R.drawable.shape_bottom_tab_round)
    }


    /**
     * Sets the shared reloadPending before the isLoading check, so the flag is set even when no
     * thread starts. For example, two calls while isLoading is true start no thread.
     */
    fun reloadItems() {
        PhotoFragment.reloadPending = true


        if (isLoading) return

        // The load runs on a plain new Thread, off the UI thread.
        Thread(PhotoFragmentRunnable(1, this)).start()
    }

    /**
     * Rebuilds the menu so the column buttons match the new span count, redraws every item and
     * re-runs showList on loadedItems.
     */
    fun refreshMenu() {
        requireActivity().invalidateOptionsMenu()
        mediaGrid.adapter?.notifyDataSetChanged()

        showList(loadedItems)
    }


    /**
     * Builds a folder entry from PathUtils.rootPath and creates it through FileOperations only
     * when isRootShown is true, DocumentUtils does not report the path as a root, and
     * exists(activity, true) returns 0.
     */
    fun addEmptyPlaceholder() {
        val file = FileEntry("", PathUtils.rootPath(""), true)
        if (PreferenceProvider.get(requireActivity()).isRootShown() &&
            !DocumentUtils.isRoot(file.path) && file.isFolder &&
            file.exists(requireActivity(), true) == 0
        ) {
            FileOperations.createFolder(
                requireActivity() as MainActivity,
                file, true,
                true,
                null
            )
        }
    }

    fun showList(media: ArrayList<ThumbnailItem>) {
        // With nothing to show, the empty-state texts take the grid's place.
        emptyText?.visibility = if (media.isEmpty()) View.VISIBLE else View.GONE
        emptyText2?.visibility = if (media.isEmpty()) View.VISIBLE else View.GONE

        ViewUtils.onGlobalLayout(mediaGrid) {

            if (!PreferenceProvider.get(requireActivity()).optionC()) {

                val manager = mediaGrid.layoutManager as MyGridLayoutManager
                val showLT =
                    (PreferenceProvider.get(requireActivity())
                        .grouping("show_all") and 1) == 0 && !PreferenceProvider.get(
                        requireActivity()
                    ).optionC()
                if (showLT) manager.getChildAt(0)?.height
                if (showLT) manager.getChildAt(1)?.height else manager.getChildAt(0)?.height

                // Per-section row positions are computed but not applied
                var visibleItemCount: Int = 0
                // Counts the items between HeaderSection entries. For example, a section of 6
                // items on 4 spans gives a last row index of (6 - 1) / 4 = 1.
                for (item in media) {
                    if (item is HeaderSection) {
                        if (visibleItemCount != 0) {
                            val lastRow = (visibleItemCount - 1) / manager.spanCount
                        }
                        visibleItemCount = 0
                    } else {
                        visibleItemCount += 1
                    }
                }
                val lastRow = (visibleItemCount - 1) / manager.spanCount

            } else {

                val manager = mediaGrid.layoutManager as MyGridLayoutManager
                manager.getChildAt(0)?.width
                // Without sections the whole list is one block; 10 items on 3 spans give a last
                // row of (10 - 1) / 3 = 3.
                val lastRow = (media.size - 1) / manager.spanCount
            }

        }

    }

    /**
     * Stops at one column; otherwise it lowers the span by one and stores the result as the column
     * count before refreshing the menu.
     */
    fun decreaseColumns() {
        val gridLayoutManager = mediaGrid.layoutManager as MyGridLayoutManager
        if (gridLayoutManager.spanCount == 1) return
        val config = PreferenceProvider.get(requireActivity())
        (mediaGrid.layoutManager as MyGridLayoutManager).apply {
            spanCount -= 1
            config.setColumnCount(spanCount)
        }

        refreshMenu()
    }

    /**
     * This method has no upper limit of its own; the menu only offers it while the column count is
     * below 20.
     */
    fun increaseColumns() {
        val config = PreferenceProvider.get(requireActivity())
        (mediaGrid.layoutManager as MyGridLayoutManager).apply {
            spanCount += 1
            config.setColumnCount(spanCount)
        }

        refreshMenu()
    }

    /**
     * Hides the loader, then decides between an early exit, a new adapter and an update. Outside
     * show-all mode it exits when the list is empty but a saved media count is above zero.
     * Otherwise it creates the adapter on the first call, or feeds the new list to the existing
     * one.
     */
    fun setupAdapter() {
        view?.findViewById<ProgressBar>(R.id.loader)?.apply {
            visibility = View.GONE
        }
        if (!mShowAll) {
            val finished: Boolean
            // For example, an empty loadedItems with savedMediaCount 5 adds the placeholder, runs
            // PhotoResetAction and returns early; an empty list with savedMediaCount 0 goes on to
            // show the empty state.
            if (loadedItems.size <= 0 && PreferenceProvider.get(requireActivity()).savedMediaCount() > 0) {
                addEmptyPlaceholder()
                BackgroundExecutor.run(PhotoResetAction(this))
                finished = true
            } else {
                finished = false
            }
            if (finished) {
                return
            }
        }

        val currAdapter = mediaGrid.adapter
        if (currAdapter == null) {
            // A zoom listener is attached only in view type 1; otherwise none.
            zoomListener =
                if (PreferenceProvider.get(requireActivity()).columnMode(if (mShowAll) "show_all" else "") == 1) {
                    val manager = mediaGrid.layoutManager as MyGridLayoutManager
                    PhotoGridZoomListener(manager, this)
                } else {
                    null
                }

            val adapter = MediaAdapter(
                toolbar,
                requireActivity() as MainActivity,
                loadedItems.clone() as ArrayList<ThumbnailItem>,
                this,
                false,
                false,
                "",
                mediaGrid,
                null
            ) {
                // Clicks act only on DataModel items while the host is not finishing. The cases
                // are checked in order: a wallpaper pick intent loads the bitmap into
                // WallpaperTarget, a video path opens through FileOperations.openPath, and
                // anything else opens ViewPagerActivity.
                if (it is DataModel && !requireActivity().isFinishing) {
                    val path = it.path
                    try {
                        if (requireActivity().intent.getBooleanExtra("set_wallpaper_intent", false)) {
                            ContextUtils.showRes(
                                requireActivity(),
                                R.string.setting_wallpaper, Toast.LENGTH_SHORT
                            )
                            // The target keeps the desired height and scales the width by width /
                            // height. For example, a desired 1080 by 1920 gives 1080 * (1080 /
                            // 1920) = 607 px wide and 1920 px high, then center-cropped.
                            val wantedWidth = requireActivity().wallpaperDesiredMinimumWidth
                            val wantedHeight = requireActivity().wallpaperDesiredMinimumHeight
                            val width = wantedWidth.toFloat()
                            val options = RequestOptions()
                                .override((width * (width / wantedHeight)).toInt(), wantedHeight)
                                .centerCrop()
                            Glide.with(this).asBitmap().load(File(path)).apply(options)
                                .into(WallpaperTarget(this))
                            // return@MediaAdapter leaves only this click lambda, not setupAdapter.
                            return@MediaAdapter
                        }
                        if (PathUtils.isVideoPath(path)) {
                            val extras = HashMap<String, Boolean>()
                            extras["show_favorites"] = false
                            // skip_authentication is added only when the host intent carries it as
                            // true.
                            if (requireActivity().intent.getBooleanExtra("skip_authentication", false)) {
                                extras["skip_authentication"] = true
                            }
                            FileOperations.openPath(requireActivity(), path, extras)
                            return@MediaAdapter
                        }
                        try {
                            val intent = Intent(requireActivity(), ViewPagerActivity::class.java)
                            intent.putExtra(
                                "skip_authentication",
                                requireActivity().intent.getBooleanExtra("skip_authentication", false)
                            )
                            intent.putExtra("path", path)
                            intent.putExtra("Mainframe", true)
                            intent.putExtra("show_all", mShowAll)
                            intent.putExtra("show_favorites", false)
                            intent.putExtra("show_recycle_bin", false)
                            requireActivity().startActivity(intent)
                        } catch (e: Exception) {
                            Log.e("itemClicked_TAG", "itemClicked: " + e.message)
                        }
                    } catch (e: Exception) {
                        ToastUtils.showError(requireActivity(), e)
                    }
                }
            }
            adapter.setZoomListener(zoomListener)
            mediaGrid.adapter = adapter
            refreshViewType()
            showList(loadedItems)
        } else if (searchQuery.isEmpty()) {
            (currAdapter as MediaAdapter).updateMedia(loadedItems)
            showList(loadedItems)
        }

        PreferenceProvider.get(requireActivity()).columnMode(if (mShowAll) "show_all" else "")
        PreferenceProvider.get(requireActivity()).optionC()
        PreferenceProvider.get(requireActivity()).flags(if (!mShowAll) "" else "show_all")
    }

    /**
     * Reads the column mode for the current show-all key and hands it to ColumnModeRunnable on the
     * UI thread; when called from the UI thread, it runs at once.
     */
    fun refreshViewType() {
        val viewType =
            PreferenceProvider.get(requireActivity()).columnMode(if (mShowAll) "show_all" else "")
        requireActivity().runOnUiThread(ColumnModeRunnable(viewType, this))
    }

    /**
     * Null when no adapter is set or the adapter is not a MediaAdapter; callers then skip their
     * update.
     */
    fun currentAdapter() = mediaGrid.adapter as? MediaAdapter

    /** The view with this id in the fragment's layout, or null before the view exists. */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    /**
     * Cancels any running scan before starting a new one, so the field refers to at most one scan.
     * Results go to MediaCacheTask on BackgroundExecutor, and any exception during setup is
     * swallowed.
     */
    fun startMediaTask() {
        try {
            scanTask?.cancelLoading()

            scanTask =
                MediaLoadTask(
                    requireActivity(),
                    "",
                    false,
                    false,
                    mShowAll,
                    { media: ArrayList<ThumbnailItem> ->
                        BackgroundExecutor.run(MediaCacheTask(this, media))
                    },
                    1
                )
            scanTask?.execute()
        } catch (e: Exception) {
        }
    }

    /**
     * Returns early when the fragment is detached or the activity is destroyed. Otherwise each
     * call replaces pending posts with one PhotoFragmentRunnable(3) after refreshDelay ms, so
     * repeated calls do not stack. With bit 0x4000 of flags("") set, nothing is posted and earlier
     * posts stay.
     */
    fun updateRefreshTimer() {
        if (!isAdded || context == null || requireActivity().isDestroyed) {
            return
        }
        if ((PreferenceProvider.get(requireActivity()).flags("") and 0x4000) == 0) {
            refreshHandler.removeCallbacksAndMessages(null)
            refreshHandler.postDelayed(PhotoFragmentRunnable(3, this), refreshDelay)
        }
    }

    /**
     * Also sets mShowAll, which the rest of the class reads to choose preference keys; it runs
     * from onViewCreated and onPause.
     */
    fun takeSettingsSnapshot() {
        prevOptionA = PreferenceProvider.get(requireActivity()).optionA()
        prevOptionB = PreferenceProvider.get(requireActivity()).optionB()
        prevOptionC = PreferenceProvider.get(requireActivity()).optionC()
        PreferenceProvider.get(requireActivity()).optionE()
        prevOptionD = PreferenceProvider.get(requireActivity()).optionD()

        lastSpacing = PreferenceProvider.get(requireActivity()).spacing()
        lastThumbSize = PreferenceProvider.get(requireActivity()).thumbSize()

        val config = PreferenceProvider.get(requireActivity())
        mShowAll = config.isShowAll()

    }

    /**
     * Hands the list to the decoration at index 0. With no decoration it does nothing, and the
     * decoration at index 0 must be a GridSpacingItemDecoration or the cast throws.
     */
    override fun updateDecorationItems(media: ArrayList<ThumbnailItem>) {
        for (item in media) {
            when (item) {
                is DataModel -> {}
                is HeaderSection -> {}
            }
        }
        if (mediaGrid.itemDecorationCount > 0) {
            (mediaGrid.getItemDecorationAt(0) as GridSpacingItemDecoration).items = media
        }
    }

    companion object {
        /**
         * The last loaded media, shared by all instances. applyLoadedMedia replaces the reference,
         * while deleteFilteredFiles, onDestroy and onActivityResult change the list in place.
         */
        @JvmField
        var loadedItems = ArrayList<ThumbnailItem>()
        /**
         * Set true by reloadItems; setMenuVisibility reloads only while it is false.
         */
        var reloadPending = true

        /**
         * Receives load results and returns at once when the fragment is detached or has no
         * context. cacheMedia true skips the background pass at the end.
         */
        @JvmStatic
        fun applyLoadedMedia(
            photoFragment: PhotoFragment,
            media: ArrayList<ThumbnailItem>,
            cacheMedia: Boolean,
        ) {
            if (!photoFragment.isAdded || photoFragment.context == null) return


            photoFragment.mediaRefreshLayout.isRefreshing = false

            photoFragment.isLoading = false

            photoFragment.updateRefreshTimer()

            loadedItems = media

            val showTask = Runnable { photoFragment.setupAdapter() }
            // setupAdapter touches views, so it runs inline only on the UI handler's looper and is
            // posted there otherwise.
            if (UiThread.handler.looper == Looper.myLooper()) {
                showTask.run()
            } else {
                UiThread.handler.post(showTask)
            }
            // Recording these values now keeps ModifiedCheckTask from treating this load as a
            // change.
            photoFragment.lastModified = ContextUtils.lastModified(photoFragment.requireActivity())
            photoFragment.lastCount = ContextUtils.lastCount(photoFragment.requireActivity())

            // Only for uncached results: DataModel entries outside the recycle bin (deletedTS == 0)
            // are handed to a background thread.
            if (!cacheMedia) {
                val entries = loadedItems.filter {
                    it is DataModel && it.deletedTS == 0L
                }.map {
                    it as DataModel
                }
                try {
                    // A failure to start the thread is ignored, and the list is still shown.
                    Thread(BackgroundRunnable(photoFragment, 20, entries)).start()
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * For request 1003 with RESULT_OK and data, the shared list is emptied and reloaded. For
     * request 10 with RESULT_OK, the bin toast uses the size of the last filesToDelete.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1003 && resultCode == Activity.RESULT_OK && data != null) {
            loadedItems.clear()
            reloadItems()
        }
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            val message = resources.getQuantityString(
                R.plurals.moving_items_into_bin,
                filesToDelete.size,
                filesToDelete.size
            )

            ContextUtils.show(Toast.LENGTH_SHORT, requireActivity(), message)
        }
    }
}
