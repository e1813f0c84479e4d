/*
 * Tests the Albums tab of the main screen against real files on emulated storage. Each test opens
 * MainActivity, selects the second tab and calls settle, which alternates 40 ms real sleeps with
 * 40 ms of looper time so the background scans can post their results. Helpers lay out the album
 * grids at a fixed size and read album names and media counts from the row views. They reach the
 * adapter's private action mode by reflection to drive the selection menu, and they read the
 * stored directory records on a separate thread. tearDown destroys the activity, closes the
 * database singleton and tears down Glide.
 */
package com.torsalor.gallery.hdgallery.albums

import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.widget.RecyclerView
import app.gallery.media.SettingsProvider
import app.gallery.ui.DirectoryAdapter
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.TestSupport
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment
import com.torsalor.gallery.hdgallery.models.GalleryDatabase
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Issue 5: the Albums tab of the main screen and its folder actions. */
@RunWith(RobolectricTestRunner::class)
class AlbumsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the config from SettingsProvider anew instead of holding one
     * instance.
     */
    private val config get() = SettingsProvider.getConfig(app)
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * Valid only after open() has set controller. Every test here calls open, and tearDown relies
     * on that.
     */
    private val main get() = controller.get()
    private lateinit var albums: AlbumFragment

    /**
     * Camera gets c1 to c3, dated 1000, 2000 and 3000 ms, which makes c3.jpg the newest and so the
     * cover the first test expects. Trip gets two pictures and Movies one video, six media in all.
     */
    @Before
    fun media() {
        TestSupport.grantStorage()
        (1..3).forEach { TestSupport.image("DCIM/Camera/c$it.jpg").setLastModified(it * 1000L) }
        (1..2).forEach { TestSupport.image("Pictures/Trip/t$it.jpg") }
        TestSupport.video("Movies/m.mp4")
    }

    @After
    fun tearDown() {
        // The activity is walked through pause, stop and destroy in lifecycle order before the
        // database singleton is closed.
        controller.pause().stop().destroy()
        GalleryDatabase.instance?.close()
        Glide.tearDown()
    }

    /** Lets the background scans finish and their results reach the screen. */
    private fun settle() = repeat(30) { Thread.sleep(40); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40)) }

    private fun open() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // tabs exist for the next line.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Tab index 1 is the Albums tab. Selecting it adds the AlbumFragment that is looked up
        // once the scans have settled.
        main.findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(1)!!.select()
        settle()
        // single() fails the test if the fragment manager holds no AlbumFragment or more than one.
        albums = main.supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().single()
    }

    /**
     * A 1080×4000 layout binds every row that fits, so childCount covers all albums here. Rows are
     * keyed by displayed name, so two albums with the same name keep only the last.
     */
    private fun rows(grid: RecyclerView = albums.directoriesGrid): Map<String, View> {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 4000)
        return (0 until grid.childCount).map { grid.getChildAt(it) }.associateBy { it.findViewById<TextView>(R.id.dir_name).text.toString() }
    }

    /**
     * Keeps the label text up to its first space and parses it, so a label starting "3 " yields 3.
     * A label without a leading number throws NumberFormatException.
     */
    private fun counts(grid: RecyclerView = albums.directoriesGrid) =
        rows(grid).mapValues { it.value.findViewById<TextView>(R.id.photo_cnt).text.toString().substringBefore(' ').toInt() }

    /**
     * Calls the fragment's menu handler directly with a fake item, without going through the
     * toolbar.
     */
    private fun menu(id: Int) = albums.onOptionsItemSelected(RoboMenuItem(id))

    /** Long-presses the album [name] and picks [action] from the selection's menu. */
    private fun select(name: String, action: Int) {
        // The long press starts the adapter's selection with this row in it, which creates the
        // action mode that selectionMenu reads.
        rows().getValue(name).performLongClick()
        selectionMenu().performIdentifierAction(action, 0)
        settle()
    }

    /**
     * Reads the adapter's private actionMode field by reflection and returns its menu, so renaming
     * that field breaks these tests.
     */
    private fun selectionMenu() = (DirectoryAdapter::class.java.getDeclaredField("actionMode").apply { isAccessible = true }
        .get(albums.directoriesGrid.adapter) as ActionMode).menu

    /** Which of Hide, Unhide and Exclude the selection offers. */
    private fun offered() = listOf(R.id.cab_hide, R.id.cab_unhide, R.id.cab_exclude).filter { selectionMenu().findItem(it).isVisible }

    /**
     * The DAO is queried on a new thread. join() makes the assignment to paths visible and
     * complete before it is returned.
     */
    private fun storedPaths(): List<String> {
        var paths = emptyList<String>()
        Thread { paths = SettingsProvider.getDirectoryDao(app).getAll().map { it.path } }.apply { start(); join() }
        return paths
    }

    @Test
    fun albumsTabShowsFoldersWithCountsCoversAndTheBinOnlyWhenItHoldsItems() {
        open()
        // The counts mirror the setup files: Camera 3, Trip 2, Movies 1. The second grid holds the
        // summary albums: All with all six media, and Videos with the one mp4.
        assertEquals(mapOf("Camera" to 3, "Trip" to 2, "Movies" to 1), counts())
        assertEquals(mapOf("All" to 6, "Videos" to 1), counts(albums.directoriesGridMain))
        // The cover is the newest file, c3.jpg, whose modification time of 3000 ms is the highest
        // of the three.
        assertEquals(File(TestSupport.storage, "DCIM/Camera/c3.jpg").path, (albums.directoriesGrid.adapter as DirectoryAdapter).findFolder(File(TestSupport.storage, "DCIM/Camera").path)!!.thumbnail)
        assertTrue(storedPaths().contains(File(TestSupport.storage, "Pictures/Trip").path))
        // A file moved to the bin sits under a copy of its original path; pull to refresh lists the bin.
        val binned = File(config.getRecycleBinPath() + File(TestSupport.storage, "Old/o.jpg").path)
        // The bin path is built by string concatenation: the bin root followed by the file's
        // absolute storage path. Its nested parents must therefore exist before the copy.
        binned.parentFile!!.mkdirs()
        File(TestSupport.storage, "DCIM/Camera/c1.jpg").copyTo(binned)
        menu(R.id.album_refresh)
        settle()
        // Looked up by the localized recycle bin label, and one binned file is counted.
        assertEquals(1, counts()[main.getString(R.string.recycle_bin)])
        // The bin's row shows its cover, the binned picture (the bin has no folder of its own).
        settle()
        assertNotNull(rows()[main.getString(R.string.recycle_bin)]!!.findViewById<ImageView>(R.id.dir_thumbnail).drawable)
    }

    @Test
    fun excludedAndHiddenFoldersAreLeftOutEmptyListShowsPlaceholders() {
        // Excluding DCIM before open means the first scan leaves out Camera.
        config.addExcludedFolder(File(TestSupport.storage, "DCIM").path)
        TestSupport.image("Secret/.nomedia.jpg")
        // The .nomedia file marks Secret as hidden. Secret is listed only after show_hidden_media
        // is turned on and the list is refreshed.
        File(TestSupport.storage, "Secret/.nomedia").createNewFile()
        open()
        assertEquals(setOf("Trip", "Movies"), counts().keys)
        config.prefs.edit().putBoolean("show_hidden_media", true).apply()
        menu(R.id.album_refresh)
        settle()
        assertEquals(setOf("Trip", "Movies", "Secret"), counts().keys)
        // Deleting these three leaves only media inside the excluded DCIM, so the refreshed grid
        // has nothing to list and shows its placeholder.
        listOf("Pictures", "Movies", "Secret").forEach { File(TestSupport.storage, it).deleteRecursively() }
        menu(R.id.album_refresh)
        settle()
        assertEquals(View.VISIBLE, albums.directoriesEmptyPlaceholder.visibility)
    }

    @Test
    fun crowdedAndroidDataAppIsExcludedAfterTheScanWhileASmallOneStaysListed() {
        // f0 plus its copies f1 to f50 give com.crowded 51 folders of one picture each, while
        // com.small has one. After the scan, only the crowded app folder is in the excluded set.
        // The small one stays listed under its leaf folder name, "files".
        val first = TestSupport.image("Android/data/com.crowded/f0/p.jpg")
        (1..50).forEach { first.copyTo(File(TestSupport.storage, "Android/data/com.crowded/f$it/p.jpg")) }
        TestSupport.image("Android/data/com.small/files/s.jpg")
        open()
        assertEquals(setOf(File(TestSupport.storage, "Android/data/com.crowded").path), config.excludedFolders)
        assertEquals(setOf("Camera", "Trip", "Movies", "files"), counts().keys)
    }

    @Test
    fun emptyingTheRecycleBinAsksFirst() {
        val binned = File(config.getRecycleBinPath() + File(TestSupport.storage, "Old/o.jpg").path)
        binned.parentFile!!.mkdirs()
        File(TestSupport.storage, "DCIM/Camera/c1.jpg").copyTo(binned)
        open()
        // Choosing empty on the selected bin row raises a confirmation. The negative button must
        // leave the binned file in place.
        select(main.getString(R.string.recycle_bin), R.id.cab_empty_recycle_bin)
        val question = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.empty_recycle_bin_question), question.findViewById<TextView>(android.R.id.message)!!.text.toString())
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        settle()
        assertTrue(binned.exists())
        // With only the bin selected, none of Hide, Unhide or Exclude is visible.
        assertEquals(emptyList<Int>(), offered())
        // The selection is still active after the cancel, so the same menu is used again and this
        // time the dialog is confirmed.
        selectionMenu().performIdentifierAction(R.id.cab_empty_recycle_bin, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertFalse(binned.exists())
    }

    @Test
    fun tappingAnAlbumOpensItsMediaAndAllOpensEveryMedium() {
        open()
        // A plain tap starts MediaActivity directly, with the folder's absolute path under
        // "directory". All is started for a result, which is read through
        // nextStartedActivityForResult.
        rows().getValue("Trip").performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(MediaActivity::class.java.name, opened.component!!.className)
        assertEquals(File(TestSupport.storage, "Pictures/Trip").path, opened.getStringExtra("directory"))
        rows(albums.directoriesGridMain).getValue("All").performClick()
        settle()
        assertEquals(AllMediaActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun viewTypeAndColumnCountAreSwitchedAndSaved() {
        open()
        // The span count before the change. Increasing it by one must both be stored in the config
        // and reach the live layout manager.
        val columns = (albums.directoriesGrid.layoutManager as MyGridLayoutManager).spanCount
        menu(R.id.album_increase_columns)
        settle()
        assertEquals(columns + 1, config.getDirColumnCount())
        assertEquals(columns + 1, (albums.directoriesGrid.layoutManager as MyGridLayoutManager).spanCount)
        menu(R.id.album_toggle_view_type)
        settle()
        // After the toggle the stored view type is 2, the grid drops to one column, and the rows
        // carry a dir_path view.
        assertEquals(2, config.getDirViewType())
        assertEquals(1, (albums.directoriesGrid.layoutManager as MyGridLayoutManager).spanCount)
        assertNotNull(rows().getValue("Trip").findViewById<TextView>(R.id.dir_path))
    }

    @Test
    fun renamingAnAlbumRenamesTheFolderOnDiskInTheListAndCache() {
        open()
        select("Trip", R.id.cab_rename)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the leaf name is entered, and the renamed folder stays under Pictures.
        dialog.findViewById<EditText>(R.id.path_input_value)!!.setText("Holiday")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(File(TestSupport.storage, "Pictures/Holiday/t1.jpg").exists())
        assertEquals(setOf("Camera", "Holiday", "Movies"), counts().keys)
        assertTrue(storedPaths().contains(File(TestSupport.storage, "Pictures/Holiday").path))
    }

    @Test
    fun deletingAnAlbumForGoodRemovesItsMediaAndTheAlbum() {
        // With the bin off, deleting removes the file outright. The next test turns the bin on and
        // expects the file inside the bin folder instead.
        config.prefs.edit().putBoolean("use_recycle_bin", false).apply()
        open()
        select("Movies", R.id.cab_delete)
        // The delete dialog is confirmed through its custom txt_ok view, not an AlertDialog
        // button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_ok).performClick()
        settle()
        assertFalse(File(TestSupport.storage, "Movies/m.mp4").exists())
        assertEquals(setOf("Camera", "Trip"), counts().keys)
    }

    @Test
    fun deletingAnAlbumWithTheBinOnMovesItsMediaIntoTheBinAlbum() {
        config.prefs.edit().putBoolean("use_recycle_bin", true).apply()
        open()
        select("Movies", R.id.cab_delete)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.txt_ok).performClick()
        settle()
        assertFalse(File(TestSupport.storage, "Movies/m.mp4").exists())
        // walk() searches recursively because a binned file sits under a copy of its original path
        // below the bin root.
        assertTrue(File(config.getRecycleBinPath()).walk().any { it.name == "m.mp4" })
        menu(R.id.album_refresh)
        settle()
        assertFalse(counts().containsKey("Movies"))
    }

    @Test
    fun excludingHidingAndPinningAlbums() {
        open()
        rows().getValue("Camera").performLongClick()
        // An ordinary album offers Hide and Exclude but not Unhide.
        assertEquals(listOf(R.id.cab_hide, R.id.cab_exclude), offered())
        // Tapping the selected row again toggles it out, so select() starts from a fresh long
        // press.
        rows().getValue("Camera").performClick()
        select("Camera", R.id.cab_exclude)
        assertEquals(setOf("Trip", "Movies"), counts().keys)
        // Writing an empty excluded_folders set to the preferences undoes the exclusion without
        // the UI.
        config.prefs.edit().putStringSet("excluded_folders", emptySet()).apply()
        menu(R.id.album_refresh)
        settle()
        assertTrue(counts().containsKey("Camera"))
        select("Movies", R.id.cab_hide)
        // Hiding writes a .nomedia marker into the folder, the same marker the Secret folder uses
        // in the earlier test.
        assertTrue(File(TestSupport.storage, "Movies/.nomedia").exists())
        assertEquals(setOf("Camera", "Trip"), counts().keys)
        select("Trip", R.id.cab_create_shortcut)
        // Creating a shortcut must pin exactly one shortcut, labelled with the album name.
        val pinned = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts
        assertEquals("Trip", pinned.single().shortLabel)
    }

    @Test
    fun includingAFolderThroughThePickerAddsItsAlbum() {
        // The folder is inside the app's private files directory, outside the scanned storage, so
        // its album appears only once it is included.
        val outside = File(app.filesDir, "Imported")
        TestSupport.image("x.jpg").copyTo(File(outside, "i.jpg"))
        // Seeding last_filepicker_path makes the picker open in filesDir, where Imported is
        // listed.
        config.prefs.edit().putString("last_filepicker_path", app.filesDir.path).apply()
        open()
        menu(R.id.album_include_folder)
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        val list = picker.findViewById<RecyclerView>(R.id.filepicker_list)!!
        // measure(0, 0) passes unspecified specs. The 1080×2000 layout then creates the rows that
        // are searched next.
        list.measure(0, 0); list.layout(0, 0, 1080, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.list_item_name).text == "Imported" }.performClick()
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(1, counts()["Imported"])
    }

    @Test
    fun comingBackToTheScreenReloadsTheAlbums() {
        open()
        TestSupport.image("Pictures/New/n.jpg")
        // Pausing and resuming stands in for coming back to the screen, which must rescan and pick
        // up the New folder made after open.
        controller.pause().resume()
        settle()
        assertEquals(1, counts()["New"])
    }
}
