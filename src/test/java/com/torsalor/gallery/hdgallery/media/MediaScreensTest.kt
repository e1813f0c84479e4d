/*
 * Tests the folder, all-media and videos screens, all MediaGridActivity subclasses, over the five
 * files written into Holiday. open() builds a screen from any intent, keeps its controller for
 * tearDown, and waits until the screen reports loaded and has a media adapter. shown() lists the
 * adapter's DataModel names, sorted. Selection helpers scroll a cell into view, long-press the
 * first name and tap the rest, then find the contextual ActionMenuView by walking the window's
 * view tree. Outcomes are checked on disk, in the app database (read off the main thread), in the
 * content resolver's inserts or in the started intents.
 */
package com.torsalor.gallery.hdgallery.media

import android.content.Intent
import android.content.pm.PackageManager
import android.view.Menu
import helpers.MediaSorter
import models.HeaderSection
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.ActionMenuView
import androidx.recyclerview.widget.RecyclerView
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import android.provider.MediaStore.Images.Media as Images
import android.provider.MediaStore.Video.Media as Video
import org.robolectric.shadows.ShadowDialog
import paths.PathUtils
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.bumptech.glide.Glide
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.TestSupport
import com.torsalor.gallery.hdgallery.activity.AllMediaActivity
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import com.torsalor.gallery.hdgallery.activity.MediaGridActivity
import com.torsalor.gallery.hdgallery.activity.VideosActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import com.torsalor.gallery.hdgallery.photos.Photos
import models.DataModel
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import java.util.concurrent.Executors
import java.time.Duration

/** Issue 6: the folder, all-media and videos screens and what is done with selected media. */
@RunWith(RobolectricTestRunner::class)
class MediaScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val controllers = ArrayList<ActivityController<*>>()
    private lateinit var folder: File
    /**
     * Their order sets their dates: beach 100000 ms, city 99000, dog 98000, flower 97000, clip
     * 96000.
     */
    private val names = listOf("beach.jpg", "city.jpg", "dog.png", "flower.jpg", "clip.mp4")


    @Before
    fun setUp() {
        TestSupport.grantStorage()
        names.forEachIndexed { i, name ->
            val file = if (name.endsWith(".mp4")) TestSupport.video("Holiday/$name") else TestSupport.image("Holiday/$name")
            // i × 1000 is subtracted, so city.jpg at index 1 gets 99000, the date the hide test
            // later checks survives the move.
            file.setLastModified(100_000L - i * 1000L)
        }
        folder = File(TestSupport.storage, "Holiday")
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        Glide.tearDown()
    }

    /**
     * Up to 300 rounds of 10 ms of looper time plus a 20 ms real sleep, roughly 9 s in all, then
     * one last check that fails with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun <T : MediaGridActivity> open(type: Class<T>, intent: Intent = Intent()): T {
        // setClass overwrites any component in the intent, so callers can pass a bare Intent that
        // carries only extras.
        val controller = Robolectric.buildActivity(type, intent.setClass(app, type)).setup()
        controllers.add(controller)
        val activity = controller.get()
        // Both conditions are needed, because shown() treats a missing adapter as an empty list.
        waitFor { activity.isLoaded && activity.getMediaAdapter() != null }
        return activity
    }

    /** The grid's media names; none while a refresh has dropped the adapter and reloads. */
    private fun shown(activity: MediaGridActivity) =
        activity.getMediaAdapter()?.media.orEmpty().filterIsInstance<DataModel>().map { it.name }.sorted()

    private fun openFolder() = open(MediaActivity::class.java, Intent().putExtra("directory", folder.path))

    @Test
    fun folderScreenListsSearchesAndRefreshes() {
        val activity = openFolder()
        assertEquals(names.sorted(), shown(activity))
        assertEquals("Holiday", activity.findViewById<TextView>(R.id.media_title).text.toString())
        // The search "be" narrows the grid to beach.jpg. Clearing it must bring back all five.
        activity.findViewById<EditText>(R.id.media_search).setText("be")
        waitFor { shown(activity) == listOf("beach.jpg") }
        activity.findViewById<EditText>(R.id.media_search).setText("")
        waitFor { shown(activity).size == 5 }
        // A file gone behind the app's back leaves the grid and its cached record on a refresh.
        fun records() = Executors.newSingleThreadExecutor().submit<List<String>> { SettingsProvider.database(app).getMediaFromPath(folder.path).map { it.name } }.get()
        // records() queries the cached records on a one-thread executor and blocks on get(). The
        // test first waits until dog.png is cached, so that its removal can be observed.
        waitFor { "dog.png" in records() }
        File(folder, "dog.png").delete()
        // clickMenuItem on the shadow activity fires the refresh option as if chosen from the
        // menu.
        shadowOf(activity).clickMenuItem(R.id.media_menu_refresh)
        waitFor { "dog.png" !in records() }
        waitFor { shown(activity) == names.sorted() - "dog.png" }
    }

    @Test
    fun allMediaScreenListsEverything() {
        TestSupport.image("Other/zoo.jpg")
        // An empty directory extra is passed to the all-media screen, which must list zoo.jpg from
        // Other beside the five in Holiday.
        val activity = open(AllMediaActivity::class.java, Intent().putExtra("directory", ""))
        assertEquals((names + "zoo.jpg").sorted(), shown(activity))
        // "o" matches dog.png, flower.jpg and zoo.jpg, but not beach, city or clip.
        activity.findViewById<EditText>(R.id.media_search).setText("o")
        waitFor { shown(activity) == listOf("dog.png", "flower.jpg", "zoo.jpg") }
    }

    @Test
    fun videosScreenListsOnlyTheVideo() {
        // Grouped by file type, the pictures' header goes with them.
        SettingsProvider.getConfig(app).setFolderGrouping(MediaSorter.GROUP_FILE_TYPE, "show_all")
        val activity = open(VideosActivity::class.java, Intent().putExtra("directory", "Videos"))
        assertEquals(listOf("clip.mp4"), shown(activity))
        // Only one header remains, Videos, because the pictures and their header are left out.
        assertEquals(listOf("Videos"), activity.getMediaAdapter()!!.media.filterIsInstance<HeaderSection>().map { it.title })
    }

    @Test
    fun videosAndAllMediaScreensDropOnlyTheRecordsOfFilesGone() {
        // Each screen compares its list with the Photos tab's: of the media it does not list, only
        // those whose file is gone lose their cached record.
        Photos.open()
        // The Photos tab's cache must first hold all five. Then dog.png, and later city.jpg, are
        // deleted, each before one screen opens.
        waitFor { Photos.saved(app) == names.sorted() }
        File(folder, "dog.png").delete()
        open(VideosActivity::class.java)
        waitFor { Photos.saved(app) == names.sorted() - "dog.png" }
        File(folder, "city.jpg").delete()
        open(AllMediaActivity::class.java, Intent().putExtra("directory", ""))
        waitFor { Photos.saved(app) == names.sorted() - "dog.png" - "city.jpg" }
    }

    @Test
    fun tapOnAnItemOpensTheViewerOnIt() {
        val activity = openFolder()
        cell(activity, "city.jpg").performClick()
        // Tapping a cell starts the viewer with the file's absolute path under "path".
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ViewPagerActivity::class.java.name, started.component!!.className)
        assertEquals(File(folder, "city.jpg").path, started.getStringExtra("path"))
    }

    @Test
    fun slideshowTakesAGifOnlyWithIncludeGifsOn() {
        // An 8×8 GIF is written into Holiday before the loop, so both rounds see it.
        ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "gif", File(folder, "anim.gif"))
        // Each round opens a fresh folder screen and viewer. In the false round the dialog is left
        // as it is. In the true round include_gifs_holder is tapped before OK.
        for (include in listOf(false, true)) {
            val grid = openFolder()
            cell(grid, "anim.gif").performClick()
            val viewer = Robolectric.buildActivity(ViewPagerActivity::class.java, shadowOf(grid).nextStartedActivity)
                .setup().also { controllers.add(it) }.get()
            waitFor { viewer.mediaItems.isNotEmpty() }
            viewer.onOptionsItemSelected(RoboMenuItem(R.id.menu_slideshow))
            val dialog = ShadowDialog.getLatestDialog()
            if (include) dialog.findViewById<View>(R.id.include_gifs_holder).performClick()
            dialog.findViewById<TextView>(R.id.txt_ok).performClick()
            // Draining the looper lets the slideshow build slideshowItems before the check.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(include, viewer.slideshowItems.any { it.name == "anim.gif" })
        }
    }

    private fun cell(activity: MediaGridActivity, name: String): View {
        val grid = activity.findViewById<MyRecyclerView>(R.id.media_grid)
        // indexOfFirst yields -1 for a missing name, so the !! below fails for it.
        val position = activity.getMediaAdapter()!!.media.indexOfFirst { it is DataModel && it.name == name }
        // Scrolling and draining the looper make the grid bind the row, so that its view holder
        // can be found.
        grid.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Long-presses the first of [names], taps the others, then picks [action] in the selection bar. */
    private fun act(activity: MediaGridActivity, action: Int, vararg names: String) {
        select(activity, *names).performIdentifierAction(action, 0)
    }

    private fun select(activity: MediaGridActivity, vararg names: String): Menu {
        cell(activity, names[0]).performLongClick()
        names.drop(1).forEach { cell(activity, it).performClick() }
        // A breadth-first walk: each element of the sequence is one depth of the view tree, and
        // the walk stops at a level with no children. The first ActionMenuView whose menu has
        // cab_hide is the selection bar.
        return generateSequence(listOf(activity.window.decorView)) { views ->
            views.flatMap { v -> if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) } else emptyList() }.ifEmpty { null }
        }.flatten().filterIsInstance<ActionMenuView>().first { it.menu.findItem(R.id.cab_hide) != null }.menu
    }

    @Test
    fun selectionOffersHideInAFolderAndRestoreInTheBin() {
        // The bin path is the bin root followed by the absolute original path. old.jpg is a copy
        // of city.jpg placed there.
        val binned = File(SettingsProvider.getConfig(app).getRecycleBinPath() + File(folder, "old.jpg").path)
        binned.parentFile!!.mkdirs()
        File(folder, "city.jpg").copyTo(binned)
        fun offered(menu: Menu) = listOf(R.id.cab_hide, R.id.cab_unhide, R.id.cab_restore).filter { menu.findItem(it).isVisible }
        // In an ordinary folder, Hide is the only one of the three options shown.
        assertEquals(listOf(R.id.cab_hide), offered(select(openFolder(), "city.jpg")))
        // The value "recycle_bin" as the directory opens the bin instead of a folder path.
        val bin = open(MediaActivity::class.java, Intent().putExtra("directory", "recycle_bin"))
        assertTrue(R.id.cab_restore in offered(select(bin, "old.jpg")))
    }

    @Test
    fun theAppAsksToSetTheWallpaper() {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        assertTrue(android.Manifest.permission.SET_WALLPAPER in info.requestedPermissions!!)
    }

    @Test
    fun hideMovesIntoTheHiddenFolderAndUnhideBringsThemBack() {
        val activity = openFolder()
        // Hiding three of the five leaves two in the grid.
        act(activity, R.id.cab_hide, "city.jpg", "dog.png", "clip.mp4")
        val hidden = File(TestSupport.storage, ".MIHIDDEN")
        waitFor { shown(activity).size == 2 }
        // The hidden folder must hold exactly the three hidden names, and the originals must be
        // gone from Holiday.
        assertEquals(listOf("city.jpg", "clip.mp4", "dog.png"), hidden.list()!!.sorted())
        assertFalse(File(folder, "city.jpg").exists())
        // Moved, not copied: the picture keeps its date.
        assertEquals(99_000L, File(hidden, "city.jpg").lastModified())

        // Opening the hidden folder as a directory lets Unhide act from that screen.
        val hiddenScreen = open(MediaActivity::class.java, Intent().putExtra("directory", hidden.path))
        act(hiddenScreen, R.id.cab_unhide, "city.jpg", "clip.mp4")
        // city.jpg and clip.mp4 leave the hidden folder, while dog.png stays and is still shown.
        waitFor { hidden.list()!!.toList() == listOf("dog.png") && "dog.png" in shown(hiddenScreen) }
        // The viewer opened from the hidden folder unhides too.
        cell(hiddenScreen, "dog.png").performClick()
        val viewer = Robolectric.buildActivity(ViewPagerActivity::class.java, shadowOf(hiddenScreen).nextStartedActivity)
            .setup().also { controllers.add(it) }.get()
        waitFor { viewer.mediaItems.isNotEmpty() }
        viewer.onOptionsItemSelected(RoboMenuItem(R.id.menu_unhide))
        waitFor { hidden.list()!!.isEmpty() }
        // Unhidden files land in MYPIctures at the storage root, not back in Holiday.
        assertEquals(listOf("city.jpg", "clip.mp4", "dog.png"), File(TestSupport.storage, "MYPIctures").list()!!.sorted())
        // Each restored file is registered in the media store's collection of its kind, under its folder.
        val rows = shadowOf(app.contentResolver).insertStatements.associateBy { File(it.contentValues.getAsString("_data")).name }
        // Every insert carries relative_path "MYPIctures/".
        assertEquals(setOf("MYPIctures/"), rows.values.map { it.contentValues.getAsString("relative_path") }.toSet())
        // Sorted by file name (city, clip, dog), the rows go to the image, video and image
        // collections.
        assertEquals(listOf(Images.EXTERNAL_CONTENT_URI, Video.EXTERNAL_CONTENT_URI, Images.EXTERNAL_CONTENT_URI), rows.toSortedMap().values.map { it.uri })
    }

    @Test
    fun hideAndUnhideKeepAFileOfTheSameNameAlreadyThere() {
        // A red dog.png already in .MIHIDDEN and a green one already in MYPIctures. Neither may be
        // overwritten.
        val hiddenEarlier = TestSupport.image(".MIHIDDEN/dog.png", rgb = 0xFF0000).readBytes()
        val restored = TestSupport.image("MYPIctures/dog.png", rgb = 0x00FF00)
        val restoredEarlier = restored.readBytes()
        act(openFolder(), R.id.cab_hide, "dog.png")
        waitFor { !File(folder, "dog.png").exists() }
        val hiddenScreen = open(MediaActivity::class.java, Intent().putExtra("directory", File(TestSupport.storage, ".MIHIDDEN").path))
        act(hiddenScreen, R.id.cab_unhide, "dog.png")
        // MYPIctures must end with two files: the untouched green dog.png and one more under
        // another name.
        waitFor { restored.parentFile!!.list()!!.size == 2 }
        assertArrayEquals(restoredEarlier, restored.readBytes())
        // The extra file has the bytes of the red picture that was hidden earlier, so unhiding
        // "dog.png" restored that file, and the green one kept its name.
        assertArrayEquals(hiddenEarlier, restored.parentFile!!.listFiles()!!.single { it != restored }.readBytes())
    }

    /**
     * Reads the favourite paths on a one-thread executor and blocks until the list is returned.
     */
    private fun favourites() = Executors.newSingleThreadExecutor().submit<List<String>> { SettingsProvider.getFavoritePaths(app) }.get()

    @Test
    fun favouritesAndSelectAllMarkTheFavoritesTable() {
        val activity = openFolder()
        act(activity, R.id.cab_add_to_favorites, "beach.jpg", "clip.mp4")
        waitFor { favourites().size == 2 }
        assertEquals(listOf("beach.jpg", "clip.mp4"), favourites().map { File(it).name }.sorted())
        // A long press on dog.png and then Select all must select every one of the five media.
        act(activity, R.id.cab_select_all, "dog.png")
        activity.getMediaAdapter()!!.let { assertEquals(5, it.collectMedia().size) }
    }

    @Test
    fun copyIntoAPickedFolderMakesTheCopy() {
        // Other must exist before the picker opens, or it is not listed.
        File(TestSupport.storage, "Other").mkdirs()
        val activity = openFolder()
        act(activity, R.id.cab_copy_to, "beach.jpg")
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        val list = picker.findViewById<RecyclerView>(R.id.filepicker_list)!!
        // Draining the looper lets the picker bind its rows before their holders are read.
        shadowOf(Looper.getMainLooper()).idle()
        (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.list_item_name).text == "Other" }.performClick()
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { File(TestSupport.storage, "Other/beach.jpg").exists() }
        assertEquals(File(folder, "beach.jpg").length(), File(TestSupport.storage, "Other/beach.jpg").length())
    }

    @Test
    fun deleteGoesToTheRecycleBinRestoreBringsItBackAndEmptyingClearsIt() {
        // commit() writes synchronously, so the setting is in place before the screen opens.
        SettingsProvider.getConfig(app).prefs.edit().putBoolean("use_recycle_bin", true).commit()
        val activity = openFolder()
        act(activity, R.id.cab_delete, "flower.jpg", "city.jpg")
        // The delete confirmation (DeleteWithRememberDialog) is answered OK.
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.txt_ok)?.performClick()
        val bin = File(SettingsProvider.getConfig(app).getRecycleBinPath())
        // The test waits both for the file to leave Holiday and for it to appear somewhere under
        // the bin.
        waitFor { !File(folder, "flower.jpg").exists() && bin.walkTopDown().any { it.name == "flower.jpg" } }
        // Five minus the two deleted leaves three.
        waitFor { shown(activity).size == 3 }

        val binScreen = open(MediaActivity::class.java, Intent().putExtra("directory", "recycle_bin"))
        // The bin screen lists both deleted pictures.
        assertEquals(listOf("city.jpg", "flower.jpg"), shown(binScreen))
        act(binScreen, R.id.cab_restore, "flower.jpg")
        waitFor { File(folder, "flower.jpg").exists() }
        assertFalse(bin.walkTopDown().any { it.name == "flower.jpg" })
        waitFor { shown(binScreen) == listOf("city.jpg") }
        shadowOf(binScreen).clickMenuItem(R.id.media_menu_empty_bin)
        // Emptying must leave no file anywhere under the bin. Only files are checked, not folders.
        waitFor { !bin.walkTopDown().any { it.isFile } }
        waitFor { binScreen.findViewById<View>(R.id.media_empty_text_placeholder).visibility == View.VISIBLE }
    }

    @Test
    fun movingTheLastPictureOutEmptiesTheFolderAndDeletingItLeavesTheScreen() {
        TestSupport.image("Solo/one.jpg")
        TestSupport.image("Solo/two.jpg")
        val solo = open(MediaActivity::class.java, Intent().putExtra("directory", File(TestSupport.storage, "Solo").path))
        act(solo, R.id.cab_move_to, "two.jpg")
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        // OK is pressed without choosing a folder, and the wait shows two.jpg arriving at the
        // storage root, where the picker started.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { File(TestSupport.storage, "two.jpg").exists() && !File(TestSupport.storage, "Solo/two.jpg").exists() }
        waitFor { shown(solo) == listOf("one.jpg") }

        // With the bin off, deleting the folder's last picture removes it for good. The screen
        // must then finish.
        SettingsProvider.getConfig(app).prefs.edit().putBoolean("use_recycle_bin", false).commit()
        act(solo, R.id.cab_delete, "one.jpg")
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.txt_ok)?.performClick()
        waitFor { solo.isFinishing }
        assertFalse(File(TestSupport.storage, "Solo/one.jpg").exists())
    }

    @Test
    fun propertiesShowCountAndSize() {
        val activity = openFolder()
        act(activity, R.id.cab_properties, "beach.jpg", "city.jpg")
        val size = File(folder, "beach.jpg").length() + File(folder, "city.jpg").length()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The message is the item count followed by PathUtils.formatSize of the two files'
        // combined length.
        assertEquals("2 items, " + PathUtils.formatSize(size), message)
    }

    @Test
    fun shareSendsContentUris() {
        val activity = openFolder()
        act(activity, R.id.cab_share, "beach.jpg", "dog.png")
        val chooser = shadowOf(activity).nextStartedActivity
        // Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND_MULTIPLE intent.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        val uris = send.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(2, uris.size)
        // Both shared items must be content URIs, not file paths.
        assertTrue(uris.all { it.scheme == "content" })
    }
}
