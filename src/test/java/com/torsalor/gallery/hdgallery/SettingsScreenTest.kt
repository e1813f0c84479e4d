/*
 * Opens NewSettingActivity under Robolectric and checks each settings row against what it writes.
 * That includes the config preferences, the recycle-bin files, the screens it starts and the look
 * of the main and exclude screens that read those settings. Settings work runs partly off the main
 * thread, so tests wait with settle, a fixed run of real sleeps and looper idles, rather than on a
 * condition. The test's own database writes go through offMain because Room rejects queries on the
 * main thread. mainTabs rebuilds the main screen over a deleted cache each time, so a change of
 * settings is checked against the Photos and Albums tabs before and after. The database and Glide
 * are closed after every test so the next application starts with new instances.
 */
package com.torsalor.gallery.hdgallery

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import app.gallery.media.SettingsProvider
import com.bumptech.glide.Glide
import com.torsalor.gallery.hdgallery.activity.ExcludeActivity
import com.torsalor.gallery.hdgallery.activity.LanguageSelectSettingActivity
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.activity.NewSettingActivity
import com.torsalor.gallery.hdgallery.fragment.AlbumFragment
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import com.torsalor.gallery.hdgallery.photos.Photos
import app.gallery.ui.DirectoryAdapter
import com.google.android.material.tabs.TabLayout
import com.torsalor.gallery.hdgallery.models.GalleryDatabase
import com.torsalor.gallery.hdgallery.otherdata.dialogs.SecurityDialog
import com.torsalor.gallery.hdgallery.security.SecurityQuestion
import conversions.formatSize
import models.DataModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Issue 12: the settings screen, the language screen opened from it and the excluded folders. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * A getter, not a stored value, so every use asks SettingsProvider again and sees what it
     * returns at that moment.
     */
    private val config get() = SettingsProvider.getConfig(app)

    @After
    fun tearDown() {
        // ?. skips the close when no test opened the database.
        GalleryDatabase.instance?.close()
        Glide.tearDown()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets the settings' background work finish and its results reach the screen. */
    private fun settle() {
        // 20 rounds of 50 ms give background work about one second of real time, and each idle
        // delivers what it posted to the main thread. Work that takes longer leaves the old state
        // on screen for the assertions.
        repeat(20) { Thread.sleep(50); idle() }
    }

    /** Room refuses the main thread, so the test's own database work runs on another. */
    private fun offMain(work: () -> Unit) {
        // An exception in the thread, including a failed assertion, is kept and rethrown on the
        // test thread so the test fails. join() runs before the rethrow, so failure holds its
        // final value.
        var failure: Throwable? = null
        Thread { try { work() } catch (e: Throwable) { failure = e } }.apply { start(); join() }
        failure?.let { throw it }
    }

    /**
     * setup() takes the activity through create, start, resume and visible.
     */
    private fun settings() = Robolectric.buildActivity(NewSettingActivity::class.java).setup().get()

    private fun click(activity: android.app.Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /**
     * Consumes the oldest unread started intent on each call.
     */
    private fun nextScreen(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity

    /**
     * Opens the main screen (as the settings' back button does), runs [check] on it, then destroys it;
     * returns the Photos tab's pictures and the Albums tab's album names.
     */
    private fun mainTabs(check: (MainActivity, RecyclerView) -> Unit = { _, _ -> }): Pair<Set<String>?, Set<String>> {
        TestSupport.grantStorage()
        // Closing and clearing the static instance makes the next access build a new database
        // rather than keep a handle to the file deleted below.
        GalleryDatabase.instance?.close()
        GalleryDatabase.instance = null
        // Without the cache the tabs show the scan, not a list saved before the last change.
        RuntimeEnvironment.getApplication().deleteDatabase(GalleryDatabase.DATABASE_NAME)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val photos = main.supportFragmentManager.fragments.filterIsInstance<PhotoFragment>().single()
        // Waits until the Photos tab lists at least one picture; null or empty keeps it waiting.
        Photos.waitFor { !Photos.names(photos).isNullOrEmpty() }
        val pictures = Photos.names(photos)?.toSet()
        // Tab index 1 is Albums; selecting it brings up AlbumFragment, and settle lets its listing
        // arrive.
        main.findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(1)!!.select()
        settle()
        val grid = main.supportFragmentManager.fragments.filterIsInstance<AlbumFragment>().single().directoriesGrid
        // The grid gets an exact 1080×2000 px size and layout so its rows exist as children for
        // check to read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 2000)
        check(main, grid)
        // The controller is taken through destroy so the next call, as in the dark-mode restart,
        // opens after this screen is gone.
        controller.pause().stop().destroy()
        // Albums are compared by folder name, the last segment of each item's path:
        // ".../Pictures/Trip" gives "Trip".
        return pictures to (grid.adapter as DirectoryAdapter).items.map { File(it.path).name }.toSet()
    }

    @Test
    fun darkModeRowTurnsSettingsMainAndOtherScreensBlackAcrossARestart() {
        TestSupport.image("Pictures/Trip/t.jpg")
        val screen = settings()
        // The screen starts white; its root background must be a ColorDrawable or the cast fails.
        assertEquals(Color.WHITE, (screen.findViewById<View>(R.id.setting_new_main).background as ColorDrawable).color)
        click(screen, R.id.theme_holder_setting_new)
        idle()
        assertEquals(Color.BLACK, config.getBackgroundColor())
        // The theme switch must set both static flags of NewSettingActivity.
        assertTrue(NewSettingActivity.pendingAuthCheck && NewSettingActivity.pendingRefresh)
        val again = settings()
        assertEquals(Color.BLACK, (again.findViewById<View>(R.id.setting_new_main).background as ColorDrawable).color)
        assertTrue(again.findViewById<SwitchCompat>(R.id.switch_mode_setting_new).isChecked)
        assertEquals(again.getString(R.string.str_light_mode), again.findViewById<TextView>(R.id.theme_text_setting_new).text)
        val exclude = Robolectric.buildActivity(ExcludeActivity::class.java).setup().get()
        assertEquals(Color.BLACK, (exclude.findViewById<View>(R.id.exclude_root).background as ColorDrawable).color)
        repeat(2) { // a restart: the second main screen opens after the first is destroyed
            mainTabs { main, albums ->
                assertEquals(Color.BLACK, (main.findViewById<View>(R.id.directories_refresh_layout).background as ColorDrawable).color)
                assertEquals(Color.BLACK, main.window.statusBarColor)
                assertEquals(Color.WHITE, main.photoTxt.currentTextColor)
                // Only the first album row is checked; the one image gives a single album, Trip.
                assertEquals(Color.WHITE, albums.getChildAt(0).findViewById<TextView>(R.id.dir_name).currentTextColor)
            }
        }
    }

    @Test
    fun recycleBinSwitchSizeAndEmptying() {
        // The bin mirrors the original location: the recycle-bin root, then the storage path
        // without its leading slash, then "/DCIM". A storage at /sdcard gives <bin>/sdcard/DCIM.
        val bin = File(config.getRecycleBinPath(), Environment.getExternalStorageDirectory().absolutePath.trimStart('/') + "/DCIM")
        bin.mkdirs()
        val dao = SettingsProvider.getMediaDao(app)
        offMain {
            // Files of 1500 and 2500 bytes add up to the 4000 bytes the size row must show.
            for ((name, size) in listOf("a.jpg" to 1500L, "b.jpg" to 2500L)) {
                val original = Environment.getExternalStorageDirectory().absolutePath + "/DCIM/" + name
                File(bin, name).writeBytes(ByteArray(size.toInt()))
                dao.insertAll(listOf(DataModel(null, name, original, File(original).parent!!, 1L, 1L, size, 1, 0, false, 0L)))
                // Each file also gets a recycle_bin entry keyed by "recycle_bin" plus its original
                // path, next to its media row.
                dao.insert("recycle_bin$original", original, System.currentTimeMillis())
            }
        }
        val screen = settings()
        settle()
        val sizeView = screen.findViewById<TextView>(R.id.settings_empty_recycle_bin_size_setting_new)
        // The expected text comes from formatSize itself, so the check does not depend on its
        // units or rounding.
        assertEquals(formatSize(4000L), sizeView.text.toString())
        click(screen, R.id.settings_empty_recycle_bin_holder_setting_new)
        settle()
        assertEquals(formatSize(0L), sizeView.text.toString())
        // isNullOrEmpty accepts a removed folder, where listFiles returns null, as well as an
        // empty one.
        assertTrue(bin.listFiles().isNullOrEmpty())
        offMain { assertTrue(dao.getAll().isEmpty()) }

        // The same row toggles on each click: turning the bin off hides the empty-bin row, and the
        // second click turns it on again.
        click(screen, R.id.settings_use_recycle_bin_holder_setting_new)
        assertFalse(config.getUseRecycleBin())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.settings_empty_recycle_bin_holder_setting_new).visibility)
        click(screen, R.id.settings_use_recycle_bin_holder_setting_new)
        assertTrue(config.getUseRecycleBin())
    }

    @Test
    fun videoAndHiddenItemRowsStoreTheirSwitches() {
        // A saved position for /x.mp4 is written first, to see whether turning the option off
        // drops it.
        config.prefs.edit().putInt("last_video_position_/x.mp4", 12).apply()
        val screen = settings()
        click(screen, R.id.settings_remember_last_video_position_holder_setting_new)
        assertTrue(config.prefs.getBoolean("remember_last_video_position", false))
        // Turning remembering on keeps saved positions; turning it off must remove them.
        assertTrue(config.prefs.contains("last_video_position_/x.mp4"))
        click(screen, R.id.settings_remember_last_video_position_holder_setting_new)
        assertFalse(config.prefs.getBoolean("remember_last_video_position", true))
        assertFalse(config.prefs.contains("last_video_position_/x.mp4"))
        click(screen, R.id.settings_loop_videos_holder_setting_new)
        click(screen, R.id.settings_autoplay_videos_holder_setting_new)
        assertTrue(config.prefs.getBoolean("loop_videos", false) && config.prefs.getBoolean("autoplay_videos", false))
        // Hidden items start shown, so one click on the row stores false.
        assertTrue(screen.findViewById<SwitchCompat>(R.id.showhide_setting_new).isChecked)
        click(screen, R.id.showhidden_setting_new)
        assertFalse(config.prefs.getBoolean("showhiddenitems", true))
    }

    @Test
    fun languageFromSettingsSavesAppliesAndReturnsToSettings() {
        val screen = settings()
        click(screen, R.id.ll_language)
        assertEquals(LanguageSelectSettingActivity::class.java.name, nextScreen(screen).component!!.className)
        // Settings finishes when it opens the language screen, so the way back is the language
        // screen starting settings again.
        assertTrue(screen.isFinishing)
        val languages = Robolectric.buildActivity(LanguageSelectSettingActivity::class.java).setup().get()
        // Choice 6 must be stored as selected_language and give French both to the screen's
        // resources and to the JVM default locale.
        TestSupport.pickLanguage(languages, 6)
        assertEquals(6, app.getSharedPreferences("language", 0).getInt("selected_language", 0))
        assertEquals("fr", languages.resources.configuration.locales[0].language)
        assertEquals("fr", java.util.Locale.getDefault().language)
        assertEquals(NewSettingActivity::class.java.name, nextScreen(languages).component!!.className)
        // The JVM default locale is process-wide, so it is set back to US for the tests that
        // follow.
        java.util.Locale.setDefault(java.util.Locale.US)
    }

    @Test
    fun excludedFolderAddedThroughThePickerLeavesBothTabsUntilRemoved() {
        TestSupport.image("DCIM/Camera/c.jpg")
        val trip = TestSupport.image("Pictures/Trip/t.jpg").parentFile!!
        // Before the exclusion both pictures and both albums are listed.
        assertEquals(setOf("c.jpg", "t.jpg") to setOf("Camera", "Trip"), mainTabs())
        val screen = settings()
        click(screen, R.id.settings_manage_excluded_folders_holder_setting_new)
        assertEquals(ExcludeActivity::class.java.name, nextScreen(screen).component!!.className)
        // The picker opened by exclude_add starts at last_filepicker_path; pointing it at Trip
        // makes the positive button choose that folder.
        config.prefs.edit().putString("last_filepicker_path", trip.absolutePath).apply()
        val exclude = Robolectric.buildActivity(ExcludeActivity::class.java).setup().get()
        click(exclude, R.id.exclude_add)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(config.isFolderExcluded(trip.absolutePath))
        // Once excluded, Trip leaves both the Photos and the Albums tab.
        assertEquals(setOf("c.jpg") to setOf("Camera"), mainTabs())
        val list = exclude.findViewById<RecyclerView>(R.id.excluded_folders_list)
        // Measuring and laying out creates the view holders; before that,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        assertEquals(trip.absolutePath, list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.excluded_folder_path).text)
        // Removing the only row must clear the exclusion, empty the adapter and show the
        // placeholder.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.excluded_folder_remove).performClick()
        assertFalse(config.isFolderExcluded(trip.absolutePath))
        assertEquals(0, exclude.findViewById<RecyclerView>(R.id.excluded_folders_list).adapter!!.itemCount)
        assertEquals(View.VISIBLE, exclude.findViewById<View>(R.id.excluded_folders_placeholder).visibility)
        assertEquals(setOf("c.jpg", "t.jpg") to setOf("Camera", "Trip"), mainTabs())
    }

    @Test
    fun securityShareRateBackAndConfirmedProtection() {
        // The controller is kept so the same instance can be paused and resumed below.
        val controller = Robolectric.buildActivity(NewSettingActivity::class.java).setup()
        val screen = controller.get()
        click(screen, R.id.security_setting_new)
        assertEquals(SecurityQuestion::class.java.name, nextScreen(screen).component!!.className)
        click(screen, R.id.share_setting_new)
        val chooser = nextScreen(screen)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
        assertEquals("Share HD Gallery", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString())
        // take(28) compares only the opening text, up to the start of the link.
        assertEquals("Download the HD Gallery http", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.take(28))
        click(screen, R.id.rate_setting_new)
        assertEquals("https://play.google.com/store/apps/details?id=" + app.packageName, nextScreen(screen).dataString)
        click(screen, R.id.settings_hidden_item_password_protection_holder_setting_new)
        assertEquals(SecurityDialog::class.java.name, nextScreen(screen).component!!.className)
        // Settings reads these statics when it resumes, so the pause and resume below deliver a
        // confirmed password dialog.
        SecurityDialog.confirmedHash = "abc"
        SecurityDialog.confirmedType = 1
        // After this resume protection is on, with hash "abc" and type 1.
        controller.pause().resume()
        assertTrue(config.prefs.getBoolean("password_protection", false))
        assertEquals("abc", config.getHash())
        assertEquals(1, config.prefs.getInt("protection_type", 0))
        assertTrue(screen.findViewById<SwitchCompat>(R.id.settings_hidden_item_password_protection_setting_new).isChecked)
        // A second resume must keep protection on, so the result is not applied twice as a toggle.
        controller.pause().resume()
        assertTrue(config.prefs.getBoolean("password_protection", false))
        // Back starts MainActivity and finishes settings.
        click(screen, R.id.back_setting_new)
        assertEquals(MainActivity::class.java.name, nextScreen(screen).component!!.className)
        assertTrue(screen.isFinishing)
    }
}
