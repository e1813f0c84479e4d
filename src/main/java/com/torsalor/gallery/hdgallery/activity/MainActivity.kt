/*
 * Runs the main screen: a toolbar plus a two-page pager with a photo tab and an album tab, built
 * only once the storage permission callback reports a grant. On each launch, onCreate reads two
 * preference files to decide whether to show an update dialog, a rate-us dialog or neither. As a
 * DirectoryOperations, the activity recycles, stores or deletes folders; deleteFolders collects
 * the visible media files directly inside each folder and passes them to
 * ActionBarHelper.deleteFiles, first asking for write access when the recycle bin is on. Lifecycle
 * methods share the main-thread handler, the theme colours from the config and the
 * currentPath/pathStack pair that back presses walk through.
 */
package com.torsalor.gallery.hdgallery.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.dialogs.ExitBottomSheetFragment
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment
import com.torsalor.gallery.hdgallery.fragment.FileToFolderMapper
import com.torsalor.gallery.hdgallery.fragment.ItemsActionRunner
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import com.torsalor.gallery.hdgallery.models.GalleryDatabase
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import com.google.android.material.tabs.TabLayout
import app.gallery.ui.DirectoryAdapter
import app.callback.CallbackDispatcher
import app.callback.MainActivityTask
import app.callback.MainMoveFilesCallback
import app.callback.MainTabSelectionListener
import callbacks.RateUsAction
import app.gallery.BaseActivity
import gallery.store.DirectoryOperations
import entries.FileEntry
import app.ActionBarHelper
import helpers.PathChecks
import utils.ToastUtils
import app.listeners.ClickDispatcher
import app.gallery.media.FileOperations
import app.gallery.media.StoreFoldersAction
import app.gallery.media.SettingsProvider
import models.FolderModel
import paths.PathUtils
import prefs.PrefsHelper
import files.FileUtils
import app.gallery.PermissionCallback
import helpers.BackgroundExecutor
import viewmodel.MainViewModel
import dialogs.UpdateDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class MainActivity : BaseActivity(), DirectoryOperations {

    lateinit var viewPager: ViewPager

    /**
     * Paired with viewPager in makeTabs; onResume reads selectedTabPosition, which is -1 until
     * that pairing has run, so no tab colour is applied then.
     */
    lateinit var tabLayout: TabLayout

    lateinit var toolbar: Toolbar

    /**
     * Set only inside the granted branch of makeTabs, which is why every later use is guarded with
     * isInitialized.
     */
    lateinit var photoTxt: TextView

    lateinit var albumTxt: TextView

    /**
     * The "update" preference file, which holds the rate-us bookkeeping (fOpen, fDay, day,
     * sameDay, rCount, isShowing).
     */
    lateinit var pref: SharedPreferences

    /**
     * The "ads" preference file, which holds the update-redirect flags and the app_Exit_dialog
     * switch read on back press.
     */
    lateinit var prefAd: SharedPreferences

    /**
     * Editor of pref only, so every put through it lands in the "update" file, never in prefAd.
     */
    lateinit var editor: SharedPreferences.Editor

    /**
     * Assigned by TabsAdapter.getItem when the album page is created; it stays uninitialized if
     * that page never has been.
     */
    lateinit var albumFragment: AlbumFragment

    val storeUrl = "http://play.google.com/store/apps/details?id=com.torsalor.gallery.hdgallery"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val viewModel = ViewModelProvider(this).get(MainViewModel::class.java)

        toolbar = findViewById(R.id.toolbar1)
        setupToolbar(this, toolbar)
        val overflowIcon = toolbar.overflowIcon
        val mutatedIc: Drawable
        // The overflow icon is tinted against the configured background, white on black and black
        // otherwise; mutate() gives this toolbar its own drawable state so the tint does not leak
        // to other users of the same resource.
        if (SettingsProvider.getConfig(this).getBackgroundColor() == Color.BLACK) {
            mutatedIc = DrawableCompat.wrap(overflowIcon!!)
            DrawableCompat.setTint(mutatedIc.mutate(), Color.WHITE)
        } else {
            mutatedIc = DrawableCompat.wrap(overflowIcon!!)
            DrawableCompat.setTint(mutatedIc.mutate(), Color.BLACK)
        }

        toolbar.overflowIcon = mutatedIc
        toolbar.title = ""
        tabLayout = findViewById(R.id.sliding_tabs)
        viewPager = findViewById(R.id.viewpager)


        setSupportActionBar(toolbar)

        pref = getSharedPreferences("update", Context.MODE_PRIVATE)
        prefAd = getSharedPreferences("ads", Context.MODE_PRIVATE)

        editor = pref.edit()

        // Passed to PermissionCallback and run with the grant result; the adapter, tabs and custom
        // tab labels exist only in the granted branch, otherwise only a toast is shown.
        val makeTabs: (Boolean) -> Unit = { granted ->
            if (granted) {
                val tabsAdapter = TabsAdapter(supportFragmentManager)
                viewPager.adapter = tabsAdapter
                viewPager.offscreenPageLimit = 0
                tabLayout.setupWithViewPager(viewPager)
                // Both tab views come from this one inflated layout: its photo and album children
                // become the custom views of tabs 0 and 1, replacing the titles that
                // setupWithViewPager took from getPageTitle.
                val customTab = LayoutInflater.from(this).inflate(R.layout.customtab, null)
                val photos = customTab.findViewById<LinearLayout>(R.id.photo)
                val albums = customTab.findViewById<LinearLayout>(R.id.album)
                photoTxt = customTab.findViewById(R.id.photo_txt)
                albumTxt = customTab.findViewById(R.id.album_txt)


                tabLayout.getTabAt(0)?.let { tabPhotos ->
                    tabPhotos.customView = photos
                }

                tabLayout.getTabAt(1)?.let { tabAlbums ->
                    tabAlbums.customView = albums
                }
                tabLayout.addOnTabSelectedListener(MainTabSelectionListener(this))

            } else
                ToastUtils.toast(this, R.string.no_storage_permissions, Toast.LENGTH_SHORT)
        }

        handlePermission(ToastUtils.storagePermission(this), PermissionCallback(this, makeTabs))

        findViewById<ImageView>(R.id.camera).setOnClickListener(
            ClickDispatcher(
                2,
                this
            )
        )


        // Update handling comes first and excludes the rate-us logic. With a redirect set, the
        // stored link package is shown in an UpdateDialog and is_app_update_forcefully_not is set
        // to true, so a later launch without the redirect goes to the next branch and offers the
        // app's own package.
        if (prefAd.getBoolean("IsRedirectToNewApp", false)) {
            val packageName = prefAd.getString("Link_RedirectToNewApp", "")
            PrefsHelper.putBoolean(prefAd, "is_app_update_forcefully_not", true)
            if (packageName != null) {
                val title = getString(R.string.app_name)
                val icon = FileUtils.loadDrawable(this, R.mipmap.ic_launcher)

                UpdateDialog(this, title, packageName, icon, CallbackDispatcher(0)).show()
            }
        } else {
            if (prefAd.getBoolean("is_app_update_forcefully_not", false)) {
                val title = getString(R.string.app_name)
                val icon = FileUtils.loadDrawable(this, R.mipmap.ic_launcher)

                UpdateDialog(this, title, "com.torsalor.gallery.hdgallery", icon, CallbackDispatcher(1)).show()
            } else {
                // Weekday name in the default locale; only this name is stored and compared, not
                // the full date.
                val dateFormat = SimpleDateFormat("EEEE")
                val day = dateFormat.format(Date())

                // fOpen defaults to true, so the first launch records its weekday in fDay and then
                // never does so again.
                if (pref.getBoolean("fOpen", true)) {
                    editor.putBoolean("fOpen", false).apply()
                    editor.putString("fDay", day).apply()
                }
                // While day is still true, launches only check whether the weekday has changed. If
                // fDay is missing, tempDay.equals returns false, which counts as a change.
                // Example: first opened on a Monday, so a Tuesday launch sets day and firstDay to
                // false and the counting below starts on the next launch.
                if (pref.getBoolean("day", true)) {
                    val tempDay: String? = pref.getString("fDay", null)
                    val checkDays = tempDay.equals(day, ignoreCase = false)
                    if (!checkDays) {
                        editor.putBoolean("day", false).apply()
                        editor.putBoolean("firstDay", false).apply()
                    }
                } else {
                    val sameDay = pref.getBoolean("sameDay", false)
                    if (!sameDay) {
                        val count = pref.getInt(
                            "rCount",
                            0
                        )
                        // rCount advances by one per launch and the dialog shows when it reads 3
                        // or 8. Traced from 0: launches see 0, 1, 2 and store 1, 2, 3; the fourth
                        // sees 3, shows the dialog and stores 4; launches see 4 to 7 and store up
                        // to 8; the ninth sees 8, shows the dialog and resets to 0.
                        if (count == 3 || count == 8) {
                            if (count == 8) {
                                editor.putInt("rCount", 0).apply()
                            } else {
                                editor.putInt("rCount", count + 1).apply()
                            }
                            // isShowing defaults to true, so the dialog appears until some other
                            // code stores false; the counter still advances when it is false.
                            if (pref.getBoolean("isShowing", true)) {
                                val builder = AlertDialog.Builder(this)
                                val customLayout =
                                    layoutInflater.inflate(R.layout.dialog_rate_us_anim, null)
                                builder.setView(customLayout)
                                val dialog = builder.create()
                                ActionBarHelper.setupDialog(
                                    this,
                                    customLayout,
                                    dialog,
                                    0,
                                    RateUsAction(customLayout, dialog, this),
                                    12
                                )
                                // The transparent window background lets the custom layout draw
                                // its own shape; the dialog cannot be dismissed by back or by
                                // outside touches, so only its own controls close it.
                                dialog.window!!
                                    .setBackgroundDrawableResource(android.R.color.transparent)
                                dialog.setCancelable(false)
                                dialog.setCanceledOnTouchOutside(false)

                                val windowAttributes = dialog.window!!.attributes
                                windowAttributes.windowAnimations = R.style.DialogAnimation

                                dialog.show()


                            }
                        } else {
                            editor.putInt(
                                "rCount",
                                count + 1
                            ).apply()
                        }
                    }
                }
            }
        }
    }

    /**
     * Request codes matched in onActivityResult, next to REQUEST_EDIT_IMAGE in the companion
     * object.
     */
    val requestPickFolder = 2
    val requestDeleteFolder = 3

    /**
     * ItemsActionRunner runs StoreFoldersAction and then notifies the change, both on one background
     * thread.
     */
    override fun recycleFolders(items: ArrayList<FolderModel>) {
        BackgroundExecutor.execute(ItemsActionRunner(this, items))
    }

    override fun onItemsChanged() { }

    /**
     * The grid adapter is read on the background thread; if the grid holds no DirectoryAdapter, an
     * empty list is stored.
     */
    override fun storeCurrentDirectories() {
        BackgroundExecutor.execute {
            val adapter: DirectoryAdapter? = findViewById<MyRecyclerView>(R.id.directories_grid).adapter as? DirectoryAdapter
            val items = adapter?.items ?: arrayListOf()

            SettingsProvider.storeDirectories(this, items)
        }
    }

    /**
     * Only entries that are directories survive the first filter; they are mapped with
     * FileToFolderMapper, and the method returns early when none remain.
     */
    override fun deleteFolders(folders: ArrayList<File>) {
        val deleteUris = ArrayList<Uri>()
        val folderDocuments = folders
            .asSequence()
            .filter { it.isDirectory }
            .map(FileToFolderMapper)
            .toMutableList()

        if (folderDocuments.isEmpty()) return

        // A count toast is shown only for two or more folders. The plural resource follows the
        // recycle bin setting; for 3 folders it is formatted with the quantity 3.
        if (folderDocuments.size != 1) {
            val resId =
                if (SettingsProvider.getConfig(this).getUseRecycleBin()) R.plurals.moving_items_into_bin else R.plurals.delete_items
            val baseString = resources.getQuantityString(resId, folderDocuments.size, folderDocuments.size)
            ToastUtils.toastText(Toast.LENGTH_SHORT, this, baseString)
        }

        val items = ArrayList<FileEntry>()
        val config = SettingsProvider.getConfig(this)
        val filter = SettingsProvider.getConfig(this).getFilterMedia()

        val directories = folderDocuments.filter { it.isDirectory }

        // Only the direct children of each folder are listed, not nested subfolders; a folder that
        // cannot be listed yields null and is skipped.
        directories.forEach {
            val curPath = it.path
            val children = File(curPath).listFiles()
            if (children != null) {
                for (file in children) {
                    val path = file.absolutePath
                    // hidden entries only count when hidden items are shown; media type must pass the filter bits
                    val isShownMedia = PathUtils.isMediaPath(path) &&
                            (config.showHidden || !file.name.startsWith('.')) &&
                            ((FileUtils.isImage(file) && filter and 1 != 0) ||
                                    (FileUtils.isVideo(file) && filter and 2 != 0) ||
                                    (FileUtils.isGif(file) && filter and 4 != 0) ||
                                    (FileUtils.isRaw(file) && filter and 8 != 0) ||
                                    (FileUtils.isSvg(file) && filter and 16 != 0))
                    if (isShownMedia) {
                        items.add(FileUtils.toFileEntry(applicationContext, file))
                    }
                }
            }
        }

        // filePaths mirrors items in the same order and is what requestWriteAccess receives.
        if (SettingsProvider.getConfig(this).getUseRecycleBin()) {
            val filePaths = ArrayList<String>()
            items.forEach {
                filePaths.add(it.path)
            }

            // On Android 11 and up the files go to the bin as below, then requestDeleteUris gets one
            // content URI per file the media store still lists. Names ending in .mp4 go to the
            // video lookup and all others to the image lookup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                FileOperations.requestWriteAccess(this, this, filePaths) { _ -> ActionBarHelper.deleteFiles(this, items, MainMoveFilesCallback(this, SettingsProvider.getConfig(this).getLastCopyPath(), folders)) }
                for (fileDoc in items) {
                    val uri = if (fileDoc.name.endsWith(".mp4", false)) Uri.fromFile(
                        File(
                            fileDoc.path
                        )
                    ) else Uri.fromFile(File(fileDoc.path))

                    var contentUri = if (fileDoc.name.endsWith(".mp4", false)) FileOperations.getVideoUri(this, this, uri) else FileOperations.getImageUri(this, this, uri)
                    if (contentUri != null) deleteUris.add(contentUri)
                }

                FileOperations.requestDeleteUris(this, this, deleteUris)
            }
            else {
                // Below Android 11 only write access is requested, and the deletion with
                // MainMoveFilesCallback runs inside its callback.
                FileOperations.requestWriteAccess(this, this, filePaths) { _ ->
                    val lastCopyPath: String = SettingsProvider.getConfig(this).getLastCopyPath()

                    ActionBarHelper.deleteFiles(
                        this, items, MainMoveFilesCallback(
                            this,
                            lastCopyPath,
                            folders
                        )
                    )
                }
            }
        } else {

                // Without the recycle bin no write access is requested first; the files go
                // straight to deleteFiles with the same callback type.
                val lastCopyPath: String = SettingsProvider.getConfig(this).getLastCopyPath()
                    ActionBarHelper.deleteFiles(
                        this, items, MainMoveFilesCallback(
                            this,
                            lastCopyPath,
                            folders
                        )
                    )

        }
    }


    /**
     * Both local request codes end this activity with RESULT_OK, but only for a RESULT_OK result;
     * a folder pick also needs non-null result data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                requestPickFolder -> {
                    resultData?.let {
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    }
                }
                requestDeleteFolder -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                else -> {

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, resultData)

        // Reloads the album list after an edit; the catch also absorbs the exception from reading
        // albumFragment before the album page exists and the one from a null actionBarController.
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT_IMAGE) {
            try {
                albumFragment.loadFolders()
                albumFragment.actionBarController!!.refresh()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * The UI state is reset to 31 on every back press, whatever branch follows.
     */
    override fun onBackPressed() {

        SettingsProvider.getConfig(this).setUiState(31)
        if (SettingsProvider.getConfig(this).getBrowseSubfolders()) {
            // An empty currentPath means the root. At the root, the exit sheet is shown when
            // app_Exit_dialog is true; otherwise the activity finishes.
            if (currentPath.isEmpty()) {
                val showExitDialog: Boolean = prefAd.getBoolean("app_Exit_dialog", false)
                if (showExitDialog) {
                    val fragment = ExitBottomSheetFragment(this)
                    fragment.show(
                        supportFragmentManager,
                        fragment.tag
                    )
                } else {
                    finish()
                }
            } else {
                // Drops the top path and makes the one beneath it current. Example: stack ["",
                // "/a", "/a/b"] becomes ["", "/a"] and currentPath becomes "/a".
                pathStack.removeAt(pathStack.size - 1)
                currentPath = pathStack.last()

            }
        } else {
            val showExitDialog: Boolean = prefAd.getBoolean("app_Exit_dialog", false)

            if (showExitDialog) {
                val fragment = ExitBottomSheetFragment(this)
                fragment.show(
                    supportFragmentManager,
                    fragment.tag
                )
            } else {
                finish()
            }
        }
    }

    var currentPath: String = ""
    /**
     * Starts with the root entry "", so the stack is never empty at the start and its last entry
     * mirrors currentPath.
     */
    val pathStack = ArrayList<String>(listOf(""))

    /**
     * Kept across recreation through onSaveInstanceState and onRestoreInstanceState under
     * WAS_PROTECTION_HANDLED.
     */
    var wasProtectionHandled = false
    /**
     * Main-looper handler that holds the delayed task posted in onStop; onStop and onDestroy clear
     * it.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        SettingsProvider.getConfig(this).setUiState(31)
        handler.removeCallbacksAndMessages(null)
        // During a configuration change the activity is recreated at once, so the temporary show
        // flags, the temp folder and the database are left untouched; only the pending handler
        // work is cleared.
        if (isChangingConfigurations) return
        SettingsProvider.getConfig(this).setTemporarilyShowHidden(false)

        SettingsProvider.getConfig(this).setTemporarilyShowExcluded(false)
        // The temp folder is deleted only if it exists, is a directory, lists no entries, has
        // total size 0 and counts 0 files. Its stored path is cleared in every case, even when the
        // folder is kept.
        if (SettingsProvider.getConfig(this).getTempFolderPath().isNotEmpty()) {
            val folder = File(SettingsProvider.getConfig(this).getTempFolderPath())
            val folderPath = folder.absolutePath
            var shouldFolderBeDeleted =
                PathChecks.pathExists(this, folderPath, null) && folder.isDirectory
            if (shouldFolderBeDeleted) {
                shouldFolderBeDeleted = folder.list()?.isEmpty() == true &&
                        FileUtils.getTotalSize(folder, true) == 0L &&
                        (if (folder.isDirectory) FileUtils.countFiles(folder, true) else 1) == 0
                if (shouldFolderBeDeleted) {
                    val confirmationText = getString(R.string.deleting_folder)
                    val message =
                        String.format(confirmationText, SettingsProvider.getConfig(this).getTempFolderPath())
                    ToastUtils.toastText(Toast.LENGTH_LONG, this, message)
                    FileOperations.deleteFileEntry(
                        this, FileUtils.toFileEntry(applicationContext, folder), true, true, null)
                }
            }
            SettingsProvider.getConfig(this).setTempFolderPath("")
        }
        cleanUp()
        // Unless the config asks to keep it open, the shared database is closed if open and the
        // reference is cleared, so later users must open it again.
        if (!SettingsProvider.getConfig(this).getKeepDatabaseOpen()) {
            if (GalleryDatabase.db?.isOpen == true) {
                GalleryDatabase.db?.close()
            }
            GalleryDatabase.db = null
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        wasProtectionHandled = savedInstanceState.getBoolean(WAS_PROTECTION_HANDLED, false)
    }

    /**
     * Reapplies theme colours on every resume, so changes made on other screens take effect when
     * the user returns.
     */
    override fun onResume() {
        super.onResume()

        findViewById<RelativeLayout>(R.id.directories_refresh_layout).setBackgroundColor(
            SettingsProvider.getConfig(
                this
            ).getBackgroundColor()
        )
        if (SettingsProvider.getConfig(this).getBackgroundColor() == Color.BLACK) {
            window.statusBarColor = Color.BLACK
            // The label views exist only after the permission grant built the tabs, so each use is
            // guarded.
            if (this::albumTxt.isInitialized)
                albumTxt.setTextColor(ContextCompat.getColor(this, R.color.white))
            if (this::photoTxt.isInitialized)
                photoTxt.setTextColor(ContextCompat.getColor(this, R.color.white))
            window.statusBarColor = Color.BLACK
            var statusBarFlag = window.decorView.systemUiVisibility
            // On black, only the light-status-bar bit is cleared, so the icons turn light and
            // other flags are kept.
            statusBarFlag = statusBarFlag and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            window.decorView.systemUiVisibility = statusBarFlag

        } else {
            window.statusBarColor = Color.WHITE
            if (this::albumTxt.isInitialized)
                albumTxt.setTextColor(ContextCompat.getColor(this, R.color.black))
            if (this::photoTxt.isInitialized)
                photoTxt.setTextColor(ContextCompat.getColor(this, R.color.black))
            window.statusBarColor = Color.WHITE
            // On white, the whole flag value is replaced by the light-status-bar bit, so any other
            // visibility flags are dropped.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }


        // After the theme colours are set, the selected tab's label is recoloured to the accent
        // blue; if the tabs were never built, the position is -1 and neither branch runs.
        if (tabLayout.selectedTabPosition == 0) {

            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.md_blue_700))
            if (this::photoTxt.isInitialized) photoTxt.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.md_blue_700
                )
            )


        }
        if (tabLayout.selectedTabPosition == 1) {
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.md_blue_700))
            if (this::albumTxt.isInitialized)
                albumTxt.setTextColor(ContextCompat.getColor(this, R.color.md_blue_700))

        }

        val overflowIcon = toolbar.overflowIcon
        val mutatedIc: Drawable
        if (SettingsProvider.getConfig(this).getBackgroundColor() == Color.BLACK) {
            mutatedIc = DrawableCompat.wrap(overflowIcon!!)
            DrawableCompat.setTint(mutatedIc.mutate(), Color.WHITE)
        } else {
            mutatedIc = DrawableCompat.wrap(overflowIcon!!)
            DrawableCompat.setTint(mutatedIc.mutate(), Color.BLACK)
        }
        toolbar.overflowIcon = mutatedIc

        Log.println(Log.ASSERT, "demo", NewSettingActivity.pendingAuthCheck.toString())
        // When either flag from NewSettingActivity is true, the overflow tint is applied again
        // with the same rule as above.
        if (NewSettingActivity.pendingAuthCheck == true || NewSettingActivity.pendingRefresh == true) {
            val overflowIcon = toolbar.overflowIcon
            val mutatedIc: Drawable
            if (SettingsProvider.getConfig(this).getBackgroundColor() == Color.BLACK) {
                mutatedIc = DrawableCompat.wrap(overflowIcon!!)
                DrawableCompat.setTint(mutatedIc.mutate(), Color.WHITE)
            } else {
                mutatedIc = DrawableCompat.wrap(overflowIcon!!)
                DrawableCompat.setTint(mutatedIc.mutate(), Color.BLACK)
            }
            toolbar.overflowIcon = mutatedIc
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(WAS_PROTECTION_HANDLED, wasProtectionHandled)
    }

    /**
     * With hideSystemUI or delayed cleanup on, MainActivityTask is posted to run after 5 * 60000
     * ms, which is 300000 ms or five minutes; otherwise any pending work on the handler is
     * cancelled.
     */
    override fun onStop() {
        super.onStop()
        val hideSystemUI = SettingsProvider.getConfig(this).getHideSystemUI()

        if (hideSystemUI || SettingsProvider.getConfig(this).getDelayedCleanup()) {
            handler.postDelayed(
                MainActivityTask(this, 0),
                5 * 60000L
            )
        } else {
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Two fixed pages: position 0 is PhotoFragment and position 1 is AlbumFragment.
     */
    inner class TabsAdapter(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {
        val titles =
            arrayOf(resources.getString(R.string.str_photos), resources.getString(R.string.str_album))
        override fun getCount(): Int {
            return 2
        }

        /**
         * POSITION_NONE makes the pager treat every existing page as gone on each
         * notifyDataSetChanged, so the pages are rebuilt through getItem.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getItem(position: Int): Fragment {
            val fragment: Fragment = when (position) {
                0 -> PhotoFragment()
                1 -> {
                    // Saved in the activity so onActivityResult can reload the albums; each
                    // rebuild of this page replaces the reference.
                    AlbumFragment().apply {
                        albumFragment = this
                    }
                }
                else -> PhotoFragment()
            }

            return fragment
        }

        /**
         * Titles follow the order of getItem, with photos at index 0 and albums at index 1.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }


    companion object {
        /**
         * Public request code matched in onActivityResult to refresh the album list after an image
         * edit.
         */
        val REQUEST_EDIT_IMAGE = 10
        private val WAS_PROTECTION_HANDLED = "was_protection_handled"

        var needsRefresh = false
    }
}
