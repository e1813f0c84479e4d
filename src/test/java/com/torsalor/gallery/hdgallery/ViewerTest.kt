package com.torsalor.gallery.hdgallery

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import app.gallery.media.SettingsProvider
import com.alexvasilkov.gestures.views.GestureImageView
import com.bumptech.glide.Glide
import com.torsalor.gallery.hdgallery.activity.VideoPlayerActivity
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import com.torsalor.gallery.hdgallery.fragment.PhotoViewpagerFragment
import com.torsalor.gallery.hdgallery.fragment.VideoFragment
import com.torsalor.gallery.hdgallery.otherdata.views.MyEditText
import com.torsalor.gallery.hdgallery.otherdata.views.MyViewPager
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

/** Issues 7 and 8: the full-screen viewer and the video player, on three pictures and a video in Pictures. */
@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val folder = File(Environment.getExternalStorageDirectory(), "Pictures")
    private val names = listOf("a.jpg", "b.jpg", "c.jpg", "d.mp4")
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun setUp() {
        folder.mkdirs()
        // Newest first is the screen's order: a, b, c, then the video.
        names.forEachIndexed { i, name -> File(folder, name).apply { writeBytes(ByteArray(64)); setLastModified(100_000L - i * 1000L) } }
    }

    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
        Glide.tearDown()
    }

    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Waits for the background work (media loading, RxJava) to reach the main thread. */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun openViewer(path: String, slideshow: Boolean = false): ViewPagerActivity {
        val intent = Intent(app, ViewPagerActivity::class.java)
            .putExtra("path", path).putExtra("Mainframe", true).putExtra("show_all", false)
            .putExtra("skip_authentication", true).putExtra("slideshow_start_on_enter", slideshow)
        val controller = Robolectric.buildActivity(ViewPagerActivity::class.java, intent).setup()
        controllers.add(controller)
        val activity = controller.get()
        waitFor { activity.mediaItems.isNotEmpty() }
        idle()
        return activity
    }

    private fun pager(activity: Activity) = activity.findViewById<MyViewPager>(R.id.view_pager)

    private fun title(activity: ViewPagerActivity) = activity.supportActionBar!!.title.toString()

    @Test
    fun opensOnTheTappedItemInTheScreensOrderAndSwipes() {
        val activity = openViewer(File(folder, "b.jpg").path)
        assertEquals(names, activity.mediaItems.map { it.name })
        assertEquals(1, pager(activity).currentItem)
        assertEquals("b.jpg", title(activity))
        pager(activity).currentItem = 2
        idle()
        assertEquals("c.jpg", title(activity))
        pager(activity).currentItem = 3
        idle()
        assertTrue(activity.adapter!!.fragments[3] is VideoFragment)
    }

    @Test
    fun tapOnThePhotoTogglesFullScreen() {
        val activity = openViewer(File(folder, "a.jpg").path)
        val page = activity.adapter!!.fragments[0] as PhotoViewpagerFragment
        val photo = page.mView.findViewById<GestureImageView>(R.id.gestures_view)
        photo.performClick()
        assertTrue(activity.isFullscreen)
        assertFalse(activity.findViewById<ImageView>(R.id.bottom_delete).isClickable)
        photo.performClick()
        assertFalse(activity.isFullscreen)
        assertTrue(activity.findViewById<ImageView>(R.id.bottom_delete).isClickable)
    }

    @Test
    fun videoPagePlaysInThePageOrOpensThePlayer() {
        val activity = openViewer(File(folder, "d.mp4").path)
        val page = activity.adapter!!.fragments[3] as VideoFragment
        page.mView().findViewById<ImageView>(R.id.video_play_outline).performClick()
        assertNotNull(page.mPlayer)
        assertTrue(page.mPlayer!!.playWhenReady)

        SettingsProvider.getConfig(app).prefs.edit().putBoolean("use_external_player", true).commit()
        page.mView().findViewById<ImageView>(R.id.video_play_outline).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, started.component!!.className)
    }

    private fun VideoFragment.mView() = requireView()

    @Test
    fun renameDeleteAndHideActOnTheCurrentItem() {
        SettingsProvider.getConfig(app).prefs.edit().putBoolean("use_recycle_bin", true).commit()
        val activity = openViewer(File(folder, "b.jpg").path)

        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_rename))
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        rename.findViewById<EditText>(R.id.viewer_rename_value)!!.setText("x.jpg")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(File(folder, "x.jpg").exists())
        assertFalse(File(folder, "b.jpg").exists())
        assertEquals("x.jpg", title(activity))

        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { !activity.mediaItems.any { it.name == "x.jpg" } }
        assertFalse(File(folder, "x.jpg").exists())
        val binned = File(SettingsProvider.getConfig(app).getRecycleBinPath()).walkTopDown().filter { it.name == "x.jpg" }.toList()
        assertEquals(1, binned.size)

        val hidden = activity.getCurrentMedium()!!.name
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_hide))
        waitFor { !activity.mediaItems.any { it.name == hidden } }
        assertTrue(File(Environment.getExternalStorageDirectory(), ".MIHIDDEN/$hidden").exists())
        assertFalse(File(folder, hidden).exists())
    }

    @Test
    fun slideshowShowsTheNextItemEachIntervalAndStopsAtTheEnd() {
        val activity = openViewer(File(folder, "b.jpg").path)
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_slideshow))
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<MyEditText>(R.id.interval_value).setText("1")
        dialog.findViewById<android.widget.TextView>(R.id.txt_ok).performClick()
        idle()
        assertEquals(1, SettingsProvider.getConfig(app).prefs.getInt("slideshow_interval", 5))
        assertTrue(activity.isSlideshowActive)
        // The slideshow holds the pictures only (videos are left out by default): a, b, c.
        assertEquals("b.jpg", title(activity))
        idle(1100)
        assertEquals("c.jpg", title(activity))
        idle(1100)
        assertFalse(activity.isSlideshowActive)
        assertEquals("c.jpg", title(activity))
    }

    private fun openPlayer(name: String): Pair<ActivityController<VideoPlayerActivity>, VideoPlayerActivity> {
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(File(folder, name)), "video/mp4")
            .setClass(app, VideoPlayerActivity::class.java)
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        controllers.add(controller)
        idle()
        return controller to controller.get()
    }

    @Test
    fun playerPreparesTheFileAndAutoplays() {
        SettingsProvider.getConfig(app).prefs.edit().putBoolean("autoplay_videos", true).commit()
        val (_, player) = openPlayer("d.mp4")
        assertEquals(File(folder, "d.mp4").path, player.videoPath)
        assertEquals(Uri.fromFile(File(folder, "d.mp4")), player.player!!.currentMediaItem!!.playbackProperties!!.uri)
        assertTrue(player.player!!.playWhenReady)
        player.findCachedView(R.id.exo_pause).performClick()
        assertFalse(player.player!!.playWhenReady)
    }

    @Test
    fun controlsLockAndNextItemResult() {
        val (_, player) = openPlayer("d.mp4")
        player.findCachedView(R.id.exo_lock_controller).performClick()
        assertTrue(player.isLocked)
        assertEquals(android.view.View.GONE, player.findCachedView(R.id.exo_rotate_controller).visibility)
        player.findCachedView(R.id.exo_next_item).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
        assertTrue(shadowOf(player).resultIntent.getBooleanExtra("go_to_next_item", false))
        assertTrue(player.isFinishing)
    }

    @Test
    fun lastPositionIsRememberedPerFile() {
        val prefs = SettingsProvider.getConfig(app).prefs
        val key = "last_video_position_" + File(folder, "d.mp4").path
        prefs.edit().putBoolean("remember_last_video_position", true).putInt(key, 3).commit()
        val (controller, player) = openPlayer("d.mp4")
        assertEquals(3000L, player.player!!.currentPosition)
        player.player!!.seekTo(0, 2000L)
        controller.pause()
        assertEquals(2, prefs.getInt(key, 0))
    }
}
