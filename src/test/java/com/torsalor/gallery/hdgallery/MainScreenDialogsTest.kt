/*
 * Drives the main screen's startup dialogs, its back-press exit sheet, its camera-button folder
 * picker and its menu under Robolectric. Each test checks what these write to shared preferences
 * or which screen they start. Tests seed the "ads" or "update" preferences before opening the
 * screen, because the screen reads them while it starts. Each test then presses a button and reads
 * the next started intent off the activity's shadow. Glide is torn down after every test so its
 * singleton does not reach the next application.
 */
package com.torsalor.gallery.hdgallery

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.gallery.media.SettingsProvider
import com.bumptech.glide.Glide
import com.torsalor.gallery.hdgallery.activity.AboutUsActivity
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.activity.NewSettingActivity
import com.torsalor.gallery.hdgallery.dialogs.ExitBottomSheetFragment
import com.torsalor.gallery.hdgallery.photos.Photos
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Issue 4, job 13 (the main screen's own dialogs and camera button) and job 11's About, Settings and Folder view. */
@RunWith(RobolectricTestRunner::class)
class MainScreenDialogsTest {
    /**
     * Every screen opened in a test shares this application, so preferences written through it are
     * the ones the activity reads.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private val ads = app.getSharedPreferences("ads", 0)

    @After
    fun tearDown() = Glide.tearDown()

    /**
     * Each call opens a fresh main screen and keeps only the first element of the pair Photos.open
     * returns.
     */
    private fun main(): MainActivity = Photos.open().first

    /**
     * TestSupport.idle follows the click so the assertions see the state after the press has been
     * handled.
     */
    private fun press(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        TestSupport.idle()
    }

    /**
     * nextStartedActivity removes and returns the oldest unread started intent, so each call
     * consumes one launch and returns null once none are left.
     */
    private fun opened(main: MainActivity) = shadowOf(main).nextStartedActivity

    @Test
    fun redirectFlagAsksForTheNewAppThenOwnUpdate() {
        // With IsRedirectToNewApp true, the positive button must open the store page of the
        // package in Link_RedirectToNewApp and store is_app_update_forcefully_not as true.
        ads.edit().putBoolean("IsRedirectToNewApp", true).putString("Link_RedirectToNewApp", "org.example.next").apply()
        var main = main()
        press(ShadowDialog.getLatestDialog() as AlertDialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals("market://details?id=org.example.next", opened(main).dataString)
        assertTrue(ads.getBoolean("is_app_update_forcefully_not", false))

        // apply() updates the in-memory preferences at once, so the screen opened on the next line
        // already sees the flag as false and offers the app's own store page.
        ads.edit().putBoolean("IsRedirectToNewApp", false).apply()
        main = main()
        press(ShadowDialog.getLatestDialog() as AlertDialog, DialogInterface.BUTTON_POSITIVE)
        assertEquals("market://details?id=" + main.packageName, opened(main).dataString)
    }

    @Test
    fun ratePromptOnItsLaunchOpensStoreAndStops() {
        // A count of 3 with fOpen and day false makes this launch show the rate prompt; opening
        // the screen raises the count to the 4 checked below.
        app.getSharedPreferences("update", 0).edit().putBoolean("fOpen", false).putBoolean("day", false).putInt("rCount", 3).apply()
        val main = main()
        val update = app.getSharedPreferences("update", 0)
        assertEquals(4, update.getInt("rCount", 0))
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt.isShowing)
        prompt.findViewById<View>(R.id.btn_rate).performClick()
        assertFalse(prompt.isShowing)
        // The default of true makes this fail if isShowing was never written.
        assertFalse(update.getBoolean("isShowing", true))
        assertEquals(main.storeUrl, opened(main).dataString)
    }

    @Test
    fun backWithExitDialogOpensSheetWhoseExitLeaves() {
        // With app_Exit_dialog set, back must add the exit sheet instead of finishing; the sheet's
        // exit button then starts the home screen and finishes.
        ads.edit().putBoolean("app_Exit_dialog", true).apply()
        val main = main()
        main.onBackPressed()
        TestSupport.idle()
        assertFalse(main.isFinishing)
        // single() fails if the sheet was added twice or not at all.
        val sheet = main.supportFragmentManager.fragments.filterIsInstance<ExitBottomSheetFragment>().single()
        sheet.requireView().findViewById<View>(R.id.bt_exit).performClick()
        assertEquals(Intent.CATEGORY_HOME, opened(main).categories.single())
        assertTrue(main.isFinishing)
    }

    @Test
    fun cameraButtonPicksFolderToInclude() {
        val folder = TestSupport.image("Trip/a.jpg").parentFile!!
        val main = main()
        TestSupport.idle()
        main.findViewById<View>(R.id.camera).performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        val list = picker.findViewById<RecyclerView>(R.id.filepicker_list)!!
        // A RecyclerView creates its rows only during layout, and dialog contents are not laid out
        // here on their own, so without this childCount stays 0 and no row can be clicked.
        list.measure(0, 0); list.layout(0, 0, 500, 1000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // single() also fails if more than one row is named Trip.
        rows.single { it.findViewById<TextView>(R.id.list_item_name).text == "Trip" }.performClick()
        press(picker, DialogInterface.BUTTON_POSITIVE)
        assertTrue(folder.absolutePath in SettingsProvider.get(main).includedFolders)
    }

    @Test
    fun aboutBackReturnsSettingsAndFolderViewOpenTheirScreens() {
        val main = main()
        // clickMenuItem passes the item with this id to the activity's options-item handling.
        shadowOf(main).clickMenuItem(R.id.about)
        // About is built from the very intent the main screen started, so it runs with whatever
        // extras that intent carries.
        val about = Robolectric.buildActivity(AboutUsActivity::class.java, opened(main)).setup().get()
        about.onBackPressed()
        assertTrue(about.isFinishing)
        assertFalse(main.isFinishing)

        shadowOf(main).clickMenuItem(R.id.folder_view)
        // Folder view must restart MainActivity with show-all turned off and finish the current
        // instance.
        assertEquals(MainActivity::class.java.name, opened(main).component!!.className)
        assertFalse(SettingsProvider.getConfig(main).isShowAll())
        assertTrue(main.isFinishing)

        // A second screen is needed because the first one is finishing after the folder-view
        // switch.
        val second = main()
        shadowOf(second).clickMenuItem(R.id.settings)
        assertEquals(NewSettingActivity::class.java.name, opened(second).component!!.className)
    }
}
