/*
 * Checks what the Photos tab shows for a given set of files on storage. It covers listing, the
 * empty state, the period labels, saving the scan to the database, refresh, picking up a file
 * added while the tab is open, and what tapping a cell launches. Media files are only written by
 * tests that call media(). Everything goes through Photos.open() and its polling helpers.
 */
package com.torsalor.gallery.hdgallery.photos

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.gallery.media.SettingsProvider
import com.bumptech.glide.Glide
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.TestSupport
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import com.torsalor.gallery.hdgallery.photos.Photos.await
import com.torsalor.gallery.hdgallery.photos.Photos.open
import models.DataModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 3: the Photos tab (tab 0 of the main screen) lists the device's pictures and videos. */
@RunWith(RobolectricTestRunner::class)
class PhotosTabTest {
    private val all = listOf("a.jpg", "b.jpg", "c.png", "clip.mp4")

    @After
    fun tearDown() = Glide.tearDown()

    /**
     * Not run before each test, so the empty-storage test sees no files. The fifth file is hidden
     * and must never appear.
     */
    private fun media() {
        TestSupport.image("DCIM/Camera/a.jpg"); TestSupport.image("DCIM/Camera/b.jpg")
        TestSupport.image("Pictures/Trip/c.png"); TestSupport.video("Movies/clip.mp4")
        TestSupport.image("Pictures/.secret/d.jpg")
    }

    /**
     * Sorted so assertions don't depend on the current sort setting.
     */
    private fun sorted(photos: PhotoFragment) = Photos.names(photos)?.sorted()

    @Test
    fun listsPicturesAndVideosButNotHiddenOnes() {
        media()
        val (_, photos) = open()
        Photos.waitFor { sorted(photos) == all }
        assertEquals(all, sorted(photos))
        val cell = photos.mediaGrid.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(View.VISIBLE, cell.findViewById<View>(R.id.medium_thumbnail).visibility)
        // The empty-state text is gone once items are shown.
        assertEquals(View.GONE, photos.requireView().findViewById<View>(R.id.media_empty_text_placeholder).visibility)
    }

    @Test
    fun emptyStorageShowsEmptyText() {
        val (_, photos) = open()
        // Needs no wait, because open() already waited for the adapter built from the empty scan.
        assertEquals(View.VISIBLE, photos.requireView().findViewById<View>(R.id.media_empty_text_placeholder).visibility)
    }

    @Test
    fun tappingPeriodLabelMarksIt() {
        val (main, photos) = open()
        val month = photos.requireView().findViewById<TextView>(R.id.txt_month)
        month.performClick()
        // The tapped month label turns blue while the years label stays black.
        assertEquals(ContextCompat.getColor(main, R.color.clr_clear_blue), month.currentTextColor)
        assertEquals(android.graphics.Color.BLACK, photos.requireView().findViewById<TextView>(R.id.txt_years).currentTextColor)
    }

    @Test
    fun scannedListIsSavedToDatabase() {
        media()
        val (main, _) = open()
        // Four rows, so the hidden d.jpg is not saved either.
        Photos.waitFor { Photos.saved(main).size == 4 }
        assertEquals(all, Photos.saved(main))
    }

    @Test
    fun pullToRefreshReloads() {
        val (_, photos) = open()
        // Written after the tab has scanned empty storage, so only a reload can show it.
        TestSupport.image("DCIM/Camera/a.jpg")
        // Calls the refresh callback directly instead of simulating a swipe gesture.
        listeners.RefreshListener(9, photos).onRefresh()
        assertEquals(listOf("a.jpg"), await(photos, listOf("a.jpg")))
    }

    @Test
    fun pictureAddedWhileOpenAppearsAfterChangeCheck() {
        TestSupport.image("DCIM/Camera/a.jpg")
        val (_, photos) = open()
        Photos.waitFor { sorted(photos) == listOf("a.jpg") }
        // Added while the tab is open; it is expected only after idling and waiting, not right
        // away.
        TestSupport.image("DCIM/Camera/e.jpg")
        TestSupport.idle(4)
        Photos.waitFor { sorted(photos) == listOf("a.jpg", "e.jpg") }
        assertEquals(listOf("a.jpg", "e.jpg"), sorted(photos))
    }

    @Test
    fun tappingPictureOpensViewerAndVideoOpensPlayer() {
        media()
        val (main, photos) = open()
        Photos.waitFor { sorted(photos) == all }
        // Scrolls the cell into view and idles first, because RecyclerView has no view holder for
        // positions that are not laid out.
        fun tap(name: String) {
            val position = photos.currentAdapter()!!.media.indexOfFirst { it is DataModel && it.name == name }
            photos.mediaGrid.scrollToPosition(position); TestSupport.idle(0)
            photos.mediaGrid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        tap("c.png")
        val viewer = shadowOf(main).nextStartedActivity
        assertEquals(ViewPagerActivity::class.java.name, viewer.component!!.className)
        // The viewer receives the file's full path and the extra marking that it was opened from
        // the main screen.
        assertTrue(viewer.getStringExtra("path")!!.endsWith("Pictures/Trip/c.png"))
        assertTrue(viewer.getBooleanExtra("Mainframe", false))
        tap("clip.mp4")
        val player = shadowOf(main).nextStartedActivity
        // Videos are not sent to the in-app viewer but to a generic VIEW intent typed video/mp4.
        assertEquals(Intent.ACTION_VIEW, player.action)
        assertEquals("video/mp4", player.type)
    }
}
