/*
 * Drives each entry of the Photos tab's options menu through its dialog and checks the effect on
 * the grid, the stored settings, the disk and the database. Every test starts from the same four
 * files written before it and from open(), which waits for the first adapter. Menu items are
 * clicked through the activity shadow, and the dialog then shown is found as the latest dialog.
 * Most effects arrive asynchronously, so tests poll before asserting. The last two tests select
 * cells with a long press and then a tap, and delete them with the recycle bin off or on.
 */
package com.torsalor.gallery.hdgallery.photos

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import app.gallery.media.SettingsProvider
import com.bumptech.glide.Glide
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.TestSupport
import com.torsalor.gallery.hdgallery.activity.AboutUsActivity
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import com.torsalor.gallery.hdgallery.otherdata.views.MyGridLayoutManager
import com.torsalor.gallery.hdgallery.photos.Photos.await
import com.torsalor.gallery.hdgallery.photos.Photos.open
import models.HeaderSection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Issue 4: the Photos tab's menu, its dialogs and the selection with delete. */
@RunWith(RobolectricTestRunner::class)
class PhotosMenuTest {
    /**
     * Kept in ascending name order, so reversed() is the descending order: "c.png" comes before
     * "clip.mp4" because '.' sorts before 'l'.
     */
    private val all = listOf("a.jpg", "b.jpg", "c.png", "clip.mp4")

    @Before
    fun media() {
        // Runs before every test, giving three images in two folders and one video.
        TestSupport.image("DCIM/Camera/a.jpg"); TestSupport.image("DCIM/Camera/b.jpg")
        TestSupport.image("Pictures/Trip/c.png"); TestSupport.video("Movies/clip.mp4")
    }

    @After
    fun tearDown() = Glide.tearDown()

    /**
     * Always the most recently shown dialog, so each click must come after the dialog it targets
     * has opened.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()

    private fun ok() = dialog().findViewById<View>(R.id.txt_ok).performClick()

    @Test
    fun sortByNameDescending() {
        val (main, photos) = open()
        shadowOf(main).clickMenuItem(R.id.sort)
        dialog().findViewById<RadioGroup>(R.id.sorting_dialog_radio_sorting).check(R.id.sorting_dialog_radio_name)
        dialog().findViewById<RadioGroup>(R.id.sorting_dialog_radio_order).check(R.id.sorting_dialog_radio_descending)
        ok()
        // Compared in grid order, without sorting, because the order itself is what the sort
        // dialog changes.
        assertEquals(all.reversed(), await(photos, all.reversed()))
    }

    @Test
    fun filteringOutVideosHidesTheClip() {
        val (main, photos) = open()
        shadowOf(main).clickMenuItem(R.id.filter)
        dialog().findViewById<CheckBox>(R.id.filter_media_videos).isChecked = false
        ok()
        // Sorted before comparing because only membership matters here, not the current sort
        // order.
        Photos.waitFor { Photos.names(photos)?.sorted() == all - "clip.mp4" }
        assertEquals(all - "clip.mp4", Photos.names(photos)?.sorted())
        // The choice is persisted: the bit with value 2 of the stored filter mask must be clear
        // after unchecking videos.
        assertEquals(0, SettingsProvider.getConfig(main).getFilterMedia() and 2)
    }

    @Test
    fun listViewAndBack() {
        val (main, photos) = open()
        // Switches to list first and then back to grid; the stored column mode should be 2 and
        // then 1.
        for ((radio, type) in listOf(R.id.change_view_type_dialog_radio_list to 2, R.id.change_view_type_dialog_radio_grid to 1)) {
            shadowOf(main).clickMenuItem(R.id.change_view_type)
            dialog().findViewById<RadioGroup>(R.id.change_view_type_dialog_radio).check(radio)
            ok()
            // The layout manager is replaced when the view type changes, so both the adapter and
            // the new span count are awaited. List mode expects 1 column and grid mode expects 4.
            Photos.waitFor { photos.currentAdapter() != null && (photos.mediaGrid.layoutManager as MyGridLayoutManager).spanCount == (if (type == 2) 1 else 4) }
            assertEquals(type, SettingsProvider.getConfig(main).columnMode(""))
            assertEquals(if (type == 2) 1 else 4, (photos.mediaGrid.layoutManager as MyGridLayoutManager).spanCount)
        }
    }

    @Test
    fun groupByFileTypeShowsSections() {
        val (main, photos) = open()
        shadowOf(main).clickMenuItem(R.id.group)
        dialog().findViewById<RadioGroup>(R.id.grouping_dialog_radio_grouping).check(R.id.grouping_dialog_radio_file_type)
        ok()
        Photos.waitFor { photos.currentAdapter()?.media?.any { it is HeaderSection } == true }
        // One header per media type, with images before videos.
        assertEquals(listOf("Images", "Videos"), photos.currentAdapter()!!.media.filterIsInstance<HeaderSection>().map { it.title })
    }

    @Test
    fun columnCountFromMenuAndPinch() {
        val (main, photos) = open()
        val grid = photos.mediaGrid.layoutManager as MyGridLayoutManager
        shadowOf(main).clickMenuItem(R.id.reduce_column_count)
        shadowOf(main).clickMenuItem(R.id.reduce_column_count)
        // The grid starts at 4 columns, so two reductions give 2.
        assertEquals(2, grid.spanCount)
        photos.mediaGrid.zoomListener!!.zoomOut()
        photos.mediaGrid.zoomListener!!.zoomOut()
        photos.mediaGrid.zoomListener!!.zoomOut()
        // Each pinch zoom-out adds one column: 2 → 3 → 4 → 5.
        assertEquals(5, grid.spanCount)
        // The pinch result is also persisted, not only applied to the layout manager.
        assertEquals(5, SettingsProvider.getConfig(main).columnCount())
    }

    @Test
    fun fileNamesAndTemporarilyShownHiddenItems() {
        // Sits in a dot-prefixed folder, so it is left out of the normal listing.
        TestSupport.image("Pictures/.secret/d.jpg")
        val (main, photos) = open()
        // Four names means the hidden d.jpg is still excluded.
        Photos.waitFor { Photos.names(photos)?.size == 4 }
        shadowOf(main).clickMenuItem(R.id.toggle_filename)
        assertTrue(SettingsProvider.getConfig(main).showFilename())
        // Idles before reading cell 0, so the view reflects the toggled setting.
        TestSupport.idle(0)
        val name = photos.mediaGrid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.medium_name)
        assertEquals(View.VISIBLE, name.visibility)
        shadowOf(main).clickMenuItem(R.id.temporarily_show_hidden)
        Photos.waitFor { Photos.names(photos)?.contains("d.jpg") == true }
        assertTrue(Photos.names(photos)!!.contains("d.jpg"))
        shadowOf(main).clickMenuItem(R.id.stop_showing_hidden)
        // Stopping restores the normal listing, so the hidden file disappears again.
        Photos.waitFor { Photos.names(photos)?.contains("d.jpg") == false }
        assertFalse(Photos.names(photos)!!.contains("d.jpg"))
    }

    @Test
    fun createFolderRefusesEmptyNameAndMakesIt() {
        val (main, _) = open()
        shadowOf(main).clickMenuItem(R.id.create_new_folder)
        // The first OK is pressed with the name field empty; it only raises a toast and leaves the
        // dialog open.
        ok()
        assertEquals(main.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast())
        dialog().findViewById<EditText>(R.id.folder_name).setText("Holiday")
        ok()
        // The new folder is created directly under the test storage root.
        assertTrue(File(TestSupport.storage, "Holiday").isDirectory)
        assertFalse(dialog().isShowing)
    }

    @Test
    fun slideshowOpensViewerOnFirstItem() {
        val (main, _) = open()
        shadowOf(main).clickMenuItem(R.id.slideshow)
        // nextStartedActivity pops the oldest queued intent, so each assertion reads the intent
        // its own click produced.
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ViewPagerActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("slideshow_start_on_enter", false))
    }

    @Test
    fun shareRatePrivacyAndAboutSendTheirIntents() {
        val (main, _) = open()
        shadowOf(main).clickMenuItem(R.id.shareapp)
        // Sharing goes through a chooser rather than straight to one app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivity.action)
        shadowOf(main).clickMenuItem(R.id.rate)
        // The rating link is a market URI built from the app's own package name.
        assertEquals("market://details?id=" + main.packageName, shadowOf(main).nextStartedActivity.dataString)
        shadowOf(main).clickMenuItem(R.id.privacy)
        assertEquals(main.getString(R.string.privacy_policy), shadowOf(main).nextStartedActivity.dataString)
        shadowOf(main).clickMenuItem(R.id.about)
        assertEquals(AboutUsActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun deleteWithoutRecycleBinAsksThenRemovesFilesFromGridDiskAndDatabase() {
        val (main, photos) = open()
        // commit() writes synchronously, so the delete below already sees the recycle bin turned
        // off.
        SettingsProvider.getConfig(main).prefs.edit().putBoolean("use_recycle_bin", false).commit()
        // Waits until all four rows are in the database, so the drop to two can only come from the
        // delete.
        Photos.waitFor { Photos.saved(main).size == 4 }
        // Cell views are taken before selecting, while the grid still shows all four items.
        val cells = (0..1).map { photos.mediaGrid.findViewHolderForAdapterPosition(it)!!.itemView }
        val doomed = Photos.names(photos)!!.take(2)
        // The long press starts selection mode and the tap adds the second cell, for 2 selected
        // items.
        cells[0].performLongClick(); cells[1].performClick()
        main.findViewById<View>(R.id.cab_delete).performClick()
        // The confirmation text is the plural form for 2 items.
        assertEquals(main.resources.getQuantityString(R.plurals.delete_items, 2, 2),
            dialog().findViewById<android.widget.TextView>(R.id.delete_remember_title).text.toString())
        ok()
        // The grid is checked with no wait, so it drops the items as soon as OK is pressed; the
        // database and disk are checked afterwards.
        assertEquals(all - doomed, Photos.names(photos)?.sorted())
        Photos.waitFor { Photos.saved(main).size == 2 }
        assertEquals(all - doomed, Photos.saved(main))
        // Walks the whole storage tree, so no copy of either file may be left anywhere.
        assertTrue(TestSupport.storage.walk().none { it.name in doomed })
    }

    @Test
    fun deleteWithRecycleBinMovesFilesIntoItAndRestoreAllBringsThemBack() {
        val (main, photos) = open()
        // apply() is not used here either; commit() makes the switch take effect before the
        // delete.
        SettingsProvider.getConfig(main).prefs.edit().putBoolean("use_recycle_bin", true).commit()
        val cells = (0..1).map { photos.mediaGrid.findViewHolderForAdapterPosition(it)!!.itemView }
        val doomed = Photos.names(photos)!!.take(2)
        cells[0].performLongClick(); cells[1].performClick()
        main.findViewById<View>(R.id.cab_delete).performClick()
        ok()
        Photos.waitFor { Photos.names(photos)?.sorted() == all - doomed }
        val bin = File(SettingsProvider.getConfig(main).getRecycleBinPath())
        // Both deleted files must show up inside the configured recycle-bin folder.
        Photos.waitFor { bin.walk().count { it.name in doomed } == 2 }
        shadowOf(main).clickMenuItem(R.id.restore_all_files)
        Photos.waitFor { Photos.names(photos)?.sorted() == all }
        // Restoring removes the files from the bin rather than copying them back.
        assertTrue(bin.walk().none { it.name in doomed })
    }
}
