/*
 * Robolectric tests that reach the full-screen viewer and the video player the way a user does.
 * setUp writes three pictures and a playable clip into Pictures. photosTab opens MainActivity and
 * waits until the Photos grid lists them, and tapInPhotos clicks a cell and builds whichever
 * activity that click started. Every activity is built through launch or photosTab and kept in
 * controllers, so tearDown can pause, stop and destroy them in reverse order. Media loading, the
 * database and the player work off the main thread, so waitFor alternates advancing the paused
 * main looper with real sleeps, and results between the player and the viewer are handed over by
 * hand with receiveResult.
 */
package com.torsalor.gallery.hdgallery.viewer

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.gallery.media.SettingsProvider
import com.alexvasilkov.gestures.views.GestureImageView
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.Player
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.TestSupport
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.activity.MediaActivity
import com.torsalor.gallery.hdgallery.activity.VideoPlayerActivity
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment
import com.torsalor.gallery.hdgallery.fragment.VideoFragment
import com.torsalor.gallery.hdgallery.otherdata.views.MyEditText
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import com.torsalor.gallery.hdgallery.otherdata.views.MyViewPager
import com.torsalor.gallery.hdgallery.picediting.EditActivity
import models.DataModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration

/**
 * Issues 7, 8, 20 and 34: the full-screen viewer and the video player, reached as a user reaches them: a tap in the
 * Photos grid of the main screen on three pictures and a video in Pictures.
 */
@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Fetched through SettingsProvider on each access rather than held, so edits made in a test go
     * to the current config's preferences.
     */
    private val prefs get() = SettingsProvider.getConfig(app).prefs
    private val folder get() = File(TestSupport.storage, "Pictures")
    /**
     * The names are already in alphabetical order, which the sorted comparison in photosTab relies
     * on.
     */
    private val names = listOf("a.jpg", "b.jpg", "c.jpg", "d.mp4")
    /**
     * Every controller started, in start order, so tearDown can take them down.
     */
    private val controllers = ArrayList<ActivityController<*>>()
    /**
     * Names in the order the grid showed them, filled in by photosTab.
     */
    private var grid = emptyList<String>()

    @Before
    fun setUp() {
        TestSupport.grantStorage()
        // Newest first: a, b, c, then the video.
        names.forEachIndexed { i, name ->
            val file = if (name.endsWith(".mp4")) clip("Pictures/$name") else TestSupport.image("Pictures/$name", rgb = 0x224466 * (i + 1))
            // Each file is one minute older than the one before it, so by date a.jpg is newest and
            // d.mp4 oldest.
            file.setLastModified(1_700_000_000_000L - i * 60_000L)
        }
    }

    @After
    fun tearDown() {
        // Reversed so the screens started last are taken down before the ones beneath them.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        Glide.tearDown()
    }

    /** A 5 s clip ExoPlayer reads under Robolectric (8 kHz 8-bit PCM in WAV, found by sniffing) under a video name. */
    private fun clip(path: String): File {
        // 40,000 data bytes at 8,000 one-byte samples per second give 5 s, which the player tests
        // see as a 5000 ms duration.
        val size = 40_000
        // The RIFF size is 36 plus the data size: the 44-byte header minus its 8 bytes of RIFF tag
        // and size field. The byte rate of 8000 is the rate times one channel times one byte, with
        // a block size of 1.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + size)
            .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(8000).putShort(1)
            .putShort(8).put("data".toByteArray()).putInt(size).array()
        // mkdirs creates the folder first, so clips can also go into folders such as Movies.
        return File(TestSupport.storage, path).apply { parentFile!!.mkdirs(); writeBytes(header + ByteArray(size) { -128 }) }
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then; 0 runs
     * only what is already due.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets background work (loaders, RxJava, the player's thread) and the delayed posts reach the main thread. */
    private fun waitFor(condition: () -> Boolean) {
        // At most 200 rounds, which is 10 s of looper time and about 4 s of real sleep.
        repeat(200) {
            idle(50)
            if (condition()) return
            // The real sleep gives background threads time to work, which idling the looper does
            // not.
            Thread.sleep(20)
        }
        // A final check after all rounds fails the test with "timed out".
        assertTrue("timed out", condition())
    }

    /** The main screen on the Photos tab, once its grid shows the four files. */
    private fun photosTab(): Pair<MainActivity, PhotoFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { controllers.add(it) }.get()
        // single throws if the Photos fragment is missing or attached twice.
        val photos = main.supportFragmentManager.fragments.filterIsInstance<PhotoFragment>().single()
        // Only DataModel entries count as shown files; any other adapter entries are skipped.
        fun shown() = photos.currentAdapter()?.media.orEmpty().filterIsInstance<DataModel>().map { it.name }
        waitFor { shown().sorted() == names }
        // grid keeps the displayed order, which later tests compare with the viewer's list.
        grid = shown()
        return main to photos
    }

    /** Taps [name] in the Photos grid and starts what the tap asked for. */
    private fun <T : Activity> tapInPhotos(name: String): T {
        val (main, photos) = photosTab()
        // The index counts every adapter entry, including any non-DataModel ones before it,
        // because that is the position the RecyclerView addresses.
        val position = photos.currentAdapter()!!.media.indexOfFirst { it is DataModel && it.name == name }
        // Scrolling and idling lay out a view holder at that position;
        // findViewHolderForAdapterPosition returns null for one that is not laid out.
        photos.mediaGrid.scrollToPosition(position)
        idle()
        photos.mediaGrid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // The click only queues an intent on MainActivity, and launch builds the activity it
        // names.
        return launch(shadowOf(main).nextStartedActivity)
    }

    private fun <T : Activity> launch(intent: Intent): T {
        // An intent without a component is resolved through the package manager to the activity
        // that handles it; the !! fails the test if none does.
        if (intent.component == null) intent.setClassName(app, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        return controller.get()
    }

    private fun openViewer(name: String): ViewPagerActivity =
        tapInPhotos<ViewPagerActivity>(name).also { viewer -> waitFor { viewer.mediaItems.isNotEmpty() } }

    /** The photo page at [index] and its zoomable picture, once the picture is shown. */
    private fun shownPhoto(viewer: ViewPagerActivity, index: Int): Pair<PhotoViewpagerFragment, GestureImageView> {
        // Pages are reached by index through the adapter's fragment list.
        val page = viewer.adapter!!.fragments[index] as PhotoViewpagerFragment
        val photo = page.mView.findViewById<GestureImageView>(R.id.gestures_view)
        // The picture loads asynchronously, and a non-null drawable marks it as shown.
        waitFor { photo.drawable != null }
        return page to photo
    }

    private fun pager(activity: Activity) = activity.findViewById<MyViewPager>(R.id.view_pager)

    private fun title(activity: ViewPagerActivity) = activity.supportActionBar!!.title.toString()

    private fun rows(): List<String> {
        var rows = emptyList<String>()
        // The query runs on its own thread and join waits for it, so rows is read only after that
        // thread has written it.
        kotlin.concurrent.thread { rows = SettingsProvider.getMediaDao(app).thumbnails().map { it.name } }.join()
        return rows
    }

    // Issue 7

    @Test
    fun tapInPhotosOpensTheItemInTheGridsOrderAndSwipes() {
        val viewer = openViewer("b.jpg")
        // The viewer's list matches the grid, which is newest first: a, b, c, then d.mp4.
        assertEquals(grid, viewer.mediaItems.map { it.name })
        assertEquals(names, grid)
        // b.jpg is at index 1, and the viewer opens on it.
        assertEquals(1, pager(viewer).currentItem)
        assertEquals("b.jpg", title(viewer))
        // Changing the page and idling updates the action bar title to the new item.
        pager(viewer).currentItem = 2
        idle()
        assertEquals("c.jpg", title(viewer))
        pager(viewer).currentItem = 3
        idle()
        assertEquals("d.mp4", title(viewer))
        // The video's page is a VideoFragment rather than a photo page.
        assertTrue(viewer.adapter!!.fragments[3] is VideoFragment)
    }

    @Test
    fun photoIsShownZoomableAndATapTogglesFullScreen() {
        val viewer = openViewer("a.jpg")
        val (_, photo) = shownPhoto(viewer, 0)
        assertTrue(photo.controller.settings.isZoomEnabled)
        // A tap on the picture enters full screen, which hides the toolbar and makes the bottom
        // delete unclickable; a second tap undoes both.
        photo.performClick()
        assertTrue(viewer.isFullscreen)
        assertFalse(viewer.findViewById<ImageView>(R.id.bottom_delete).isClickable)
        assertEquals(View.GONE, viewer.findViewById<View>(R.id.viewer_toolbar).visibility)
        photo.performClick()
        assertFalse(viewer.isFullscreen)
        assertTrue(viewer.findViewById<ImageView>(R.id.bottom_delete).isClickable)
        assertEquals(View.VISIBLE, viewer.findViewById<View>(R.id.viewer_toolbar).visibility)
    }

    @Test
    fun videoPagePlaysInThePageOrOpensThePlayer() {
        val viewer = openViewer("c.jpg")
        pager(viewer).currentItem = 3
        idle()
        val page = viewer.adapter!!.fragments[3] as VideoFragment
        // By default the play button starts the page's own player.
        page.requireView().findViewById<ImageView>(R.id.video_play_outline).performClick()
        assertTrue(page.mPlayer!!.playWhenReady)

        // With use_external_player on, the same button instead starts VideoPlayerActivity for a
        // result.
        prefs.edit().putBoolean("use_external_player", true).commit()
        page.requireView().findViewById<ImageView>(R.id.video_play_outline).performClick()
        val started = shadowOf(viewer).nextStartedActivityForResult.intent
        val player = launch<VideoPlayerActivity>(started)
        assertEquals(File(folder, "d.mp4").path, player.videoPath)
        // The player's "previous" sends the viewer back to the picture before the video.
        player.findCachedView(R.id.exo_prev_item).performClick()
        // The player's result is delivered to the viewer by hand, and its previous request moves
        // the pager from the video at 3 back to c.jpg at 2.
        shadowOf(viewer).receiveResult(started, shadowOf(player).resultCode, shadowOf(player).resultIntent)
        assertEquals("c.jpg", title(viewer))
    }

    @Test
    fun renameDeleteHideAndEditActOnTheCurrentItem() {
        // With the recycle bin on, deleted files are moved there instead of removed.
        prefs.edit().putBoolean("use_recycle_bin", true).commit()
        val viewer = openViewer("b.jpg")
        // Waits until b.jpg has a database row, so the rename checks start from a known row.
        waitFor { "b.jpg" in rows() }

        viewer.onOptionsItemSelected(RoboMenuItem(R.id.menu_rename))
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<EditText>(R.id.viewer_rename_value)!!.setText("x.jpg")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(File(folder, "x.jpg").exists())
        assertFalse(File(folder, "b.jpg").exists())
        // After the rename, the file, the title and the database row all carry x.jpg.
        assertEquals("x.jpg", title(viewer))
        waitFor { "x.jpg" in rows() }
        assertFalse("b.jpg" in rows())

        viewer.onOptionsItemSelected(RoboMenuItem(R.id.menu_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { viewer.mediaItems.none { it.name == "x.jpg" } }
        assertFalse(File(folder, "x.jpg").exists())
        // Exactly one x.jpg lies somewhere under the recycle bin path.
        assertEquals(1, File(SettingsProvider.getConfig(app).getRecycleBinPath()).walk().count { it.name == "x.jpg" })

        // The deleted item's place in the pager is taken by the next one, c.jpg.
        assertEquals("c.jpg", title(viewer))
        viewer.onOptionsItemSelected(RoboMenuItem(R.id.menu_hide))
        waitFor { viewer.mediaItems.none { it.name == "c.jpg" } }
        // Hiding moves the current item into .MIHIDDEN at the storage root.
        assertTrue(File(TestSupport.storage, ".MIHIDDEN/c.jpg").exists())
        // Moved, not copied: the picture keeps its date.
        assertEquals(1_700_000_000_000L - 2 * 60_000L, File(TestSupport.storage, ".MIHIDDEN/c.jpg").lastModified())
        assertFalse(File(folder, "c.jpg").exists())

        // Page 0 is a.jpg, so edit targets that file.
        pager(viewer).currentItem = 0
        idle()
        viewer.onOptionsItemSelected(RoboMenuItem(R.id.menu_edit))
        val edit = shadowOf(viewer).nextStartedActivityForResult
        assertEquals(EditActivity::class.java.name, edit.intent.component!!.className)
        assertEquals(File(folder, "a.jpg").path, edit.intent.getStringExtra(EditActivity.PATH))
        // The edit screen is started for a result with the viewer's own request code.
        assertEquals(ViewPagerActivity.REQUEST_EDIT_IMAGE, edit.requestCode)
    }

    @Test
    fun slideshowShowsTheNextItemEachIntervalAndStopsAtTheEnd() {
        val viewer = openViewer("b.jpg")
        viewer.onOptionsItemSelected(RoboMenuItem(R.id.menu_slideshow))
        val dialog = ShadowDialog.getLatestDialog()
        // An interval of 1 second, which OK stores in the preferences.
        dialog.findViewById<MyEditText>(R.id.interval_value).setText("1")
        dialog.findViewById<TextView>(R.id.txt_ok).performClick()
        idle()
        assertEquals(1, prefs.getInt("slideshow_interval", 5))
        assertTrue(viewer.isSlideshowActive)
        // Videos are left out by default: the slideshow holds a, b and c.
        assertEquals("b.jpg", title(viewer))
        // 1100 ms of looper time passes one 1 s interval, which moves the slideshow from b to c.
        idle(1100)
        assertEquals("c.jpg", title(viewer))
        // c.jpg is the last picture, so the next tick ends the slideshow instead of wrapping
        // round.
        idle(1100)
        assertFalse(viewer.isSlideshowActive)
        // The viewer has its own list back, with the clip the slideshow left out.
        waitFor { viewer.mediaItems.map { it.name } == names }
        assertEquals("c.jpg", title(viewer))
    }

    @Test
    fun slideshowFromThePhotosMenuStartsOnEnter() {
        val (main, photos) = photosTab()
        // From the Photos menu the slideshow starts at the first item and in full screen, with no
        // interval dialog.
        photos.onOptionsItemSelected(RoboMenuItem(R.id.slideshow))
        val viewer = launch<ViewPagerActivity>(shadowOf(main).nextStartedActivity)
        waitFor { viewer.isSlideshowActive }
        assertEquals("a.jpg", title(viewer))
        assertTrue(viewer.isFullscreen)
    }

    // Issue 8

    @Test
    fun videoTappedInTheGridPlaysInThePlayerWithItsTimes() {
        // With autoplay on, the player starts as soon as the clip is ready.
        prefs.edit().putBoolean("autoplay_videos", true).commit()
        // A tap on a video opens VideoPlayerActivity directly rather than the viewer.
        val player = tapInPhotos<VideoPlayerActivity>("d.mp4")
        assertEquals(File(folder, "d.mp4").path, player.videoPath)
        // 5000 ms is the 5 s length built by clip.
        waitFor { player.player!!.duration == 5000L }
        assertTrue(player.player!!.playWhenReady)
        // The clip really plays: it runs to its end with no error, and ending offers Play again.
        waitFor { player.player!!.playbackState == Player.STATE_ENDED }
        assertNull(player.player!!.playerError)
        assertEquals(5000L, player.player!!.currentPosition)
        // The duration label shows minutes and seconds.
        assertEquals("00:05", (player.findCachedView(R.id.exo_duration) as TextView).text.toString())
        assertEquals(View.VISIBLE, player.findCachedView(R.id.exo_play).visibility)
        // Play starts it over from the beginning; Pause then stops it and offers Play.
        player.findCachedView(R.id.exo_play).performClick()
        assertTrue(player.player!!.playWhenReady)
        assertEquals(0L, player.player!!.currentPosition)
        player.findCachedView(R.id.exo_pause).performClick()
        assertFalse(player.player!!.playWhenReady)
        assertEquals(View.VISIBLE, player.findCachedView(R.id.exo_play).visibility)
    }

    @Test
    fun controlsSkipWithinTheClipLockAndAnswerNextItem() {
        val player = tapInPhotos<VideoPlayerActivity>("d.mp4")
        waitFor { player.player!!.duration == 5000L }
        // Within a single 5 s clip, forward stops at the end, 5000 ms, and previous at 0.
        player.findCachedView(R.id.forward).performClick()
        assertEquals(5000L, player.player!!.currentPosition)
        player.findCachedView(R.id.previous).performClick()
        assertEquals(0L, player.player!!.currentPosition)
        // Locking the controls hides the rotate button.
        player.findCachedView(R.id.exo_lock_controller).performClick()
        assertEquals(View.GONE, player.findCachedView(R.id.exo_rotate_controller).visibility)
        // The locked button shows the "Lock" placeholder (a picture with its word), not the "Unlock" one.
        assertEquals(R.drawable.lock, shadowOf((player.findCachedView(R.id.exo_lock_controller) as ImageView).drawable).createdFromResId)
        // Next item finishes the player with RESULT_OK and go_to_next_item set for the caller.
        player.findCachedView(R.id.exo_next_item).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
        assertTrue(shadowOf(player).resultIntent.getBooleanExtra("go_to_next_item", false))
        assertTrue(player.isFinishing)
    }

    @Test
    fun nextAndPreviousInThePlayerFromAFolderOfTwoClips() {
        // Two clips in Movies, with x.mp4 one minute newer than y.mp4.
        listOf("x.mp4", "y.mp4").forEachIndexed { i, name -> clip("Movies/$name").setLastModified(1_700_000_000_000L - i * 60_000L) }
        // With protection on, the folder opened from the Albums tab (skip_authentication) hands on to the viewer: no PIN.
        prefs.edit().putBoolean("app_password_protection", true).commit()
        // skip_authentication marks the folder as already unlocked, so no lock screen comes first
        // even with protection on.
        val movies = launch<MediaActivity>(Intent(app, MediaActivity::class.java).putExtra("directory", File(TestSupport.storage, "Movies").path)
            .putExtra("skip_authentication", true))
        waitFor { movies.getMediaAdapter()?.media.orEmpty().size == 2 }
        // Position 0 is a clip, so the tap starts the player for a result.
        movies.findViewById<MyRecyclerView>(R.id.media_grid).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val first = shadowOf(movies).nextStartedActivityForResult.intent
        val player = launch<VideoPlayerActivity>(Intent(first))
        player.findCachedView(R.id.exo_next_item).performClick()
        // MediaActivity takes the next-item result and opens the viewer with a plain start. The
        // viewer then starts the player on the other clip for a result.
        shadowOf(movies).receiveResult(first, shadowOf(player).resultCode, shadowOf(player).resultIntent)
        val viewer = launch<ViewPagerActivity>(shadowOf(movies).nextStartedActivity)
        waitFor { viewer.mediaItems.isNotEmpty() }
        val second = shadowOf(viewer).nextStartedActivityForResult.intent
        val next = launch<VideoPlayerActivity>(second)
        // Compared as a set, so the check holds whichever clip the grid lists first.
        assertEquals(setOf("x.mp4", "y.mp4"), setOf(File(player.videoPath).name, File(next.videoPath).name))
        // Previous from the second clip, handed to the viewer, starts the player on the first clip
        // again.
        next.findCachedView(R.id.exo_prev_item).performClick()
        shadowOf(viewer).receiveResult(second, shadowOf(next).resultCode, shadowOf(next).resultIntent)
        assertEquals(player.videoPath, launch<VideoPlayerActivity>(shadowOf(viewer).nextStartedActivityForResult.intent).videoPath)
    }

    @Test
    fun lastPositionIsRememberedPerFile() {
        // Positions are kept per file, under a key built from the path.
        val key = "last_video_position_" + File(folder, "d.mp4").path
        // The stored 3 is in seconds, and the player starts at 3000 ms.
        prefs.edit().putBoolean("remember_last_video_position", true).putInt(key, 3).commit()
        val player = tapInPhotos<VideoPlayerActivity>("d.mp4")
        assertEquals(3000L, player.player!!.currentPosition)
        // Seeks to 2000 ms in window 0; pausing the activity stores it back as 2 seconds.
        player.player!!.seekTo(0, 2000L)
        controllers.last().pause()
        assertEquals(2, prefs.getInt(key, 0))
    }

    // Issue 34

    @Test
    fun pictureTheDeepZoomCannotReadStaysOnTheZoomablePreview() {
        val viewer = openViewer("a.jpg")
        // b.jpg's page is built beside a.jpg's and shows its preview; the file goes before the page is turned to.
        val (page, photo) = shownPhoto(viewer, 1)
        // Deleting the file after the preview is shown makes the deep-zoom load fail once the page
        // is turned.
        File(folder, "b.jpg").delete()
        pager(viewer).currentItem = 1
        // The deep zoom was given the picture, and its load has failed.
        val deepZoom = page.mView.findViewById<SubsamplingScaleImageView>(R.id.subsampling_view)
        waitFor { deepZoom.hasImage() && !page.isImageLoaded }
        // After the failure the deep zoom is hidden, while the zoomable preview stays visible with
        // zoom on.
        assertEquals(View.GONE, deepZoom.visibility)
        assertEquals(View.VISIBLE, photo.visibility)
        assertTrue(photo.controller.settings.isZoomEnabled)
    }

    @Test
    fun fullscreenHidesThePlayerControlsAndLeavingItShowsThem() {
        val player = tapInPhotos<VideoPlayerActivity>("d.mp4")
        val controls = player.findCachedView(R.id.exo_controls_holder)
        assertEquals(View.VISIBLE, controls.visibility)
        // System UI flags are dispatched straight to the decor view: the fullscreen flag hides the
        // controls and 0 shows them again.
        player.window.decorView.dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN)
        assertEquals(View.GONE, controls.visibility)
        player.window.decorView.dispatchSystemUiVisibilityChanged(0)
        assertEquals(View.VISIBLE, controls.visibility)
    }
}
