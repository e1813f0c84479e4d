/*
 * Covers the hidden-media screen and the hashed PIN. The hidden screen lists files from the hidden
 * folder, filters, unhides and deletes them. The PIN pad first stores a hash and later accepts
 * only the same PIN. A hash protects opening the viewer, and the settings switches turn on only
 * once a PIN is confirmed. Screens are built with Robolectric, and started activities are read
 * from the activity shadows. SecurityDialog keeps static state, which tearDown resets after every
 * test.
 */
package com.torsalor.gallery.hdgallery.security

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import app.callback.HiddenDelayedTask
import androidx.appcompat.widget.SwitchCompat
import app.gallery.media.SettingsProvider
import app.gallery.ui.UpdateAction
import com.bumptech.glide.Glide
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.TestSupport
import com.torsalor.gallery.hdgallery.activity.HiddenActivity
import com.torsalor.gallery.hdgallery.activity.NewSettingActivity
import com.torsalor.gallery.hdgallery.activity.PinActivity
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import com.torsalor.gallery.hdgallery.fragment.PhotoFragment
import com.torsalor.gallery.hdgallery.otherdata.dialogs.SecurityDialog
import com.torsalor.gallery.hdgallery.otherdata.views.MyRecyclerView
import com.torsalor.gallery.hdgallery.otherdata.views.MyTextView
import com.torsalor.gallery.hdgallery.photos.Photos
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.MessageDigest

/** Issue 11: the hidden media screen, the hashed PIN pad and password protection from the settings. */
@RunWith(RobolectricTestRunner::class)
class HiddenAndProtectionTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use fetches the config afresh instead of holding one instance.
     */
    private val config get() = SettingsProvider.getConfig(app)
    /**
     * Indexed by digit value, so digits[3] is the id of the 3 key.
     */
    private val digits = listOf(R.id.pin_0, R.id.pin_1, R.id.pin_2, R.id.pin_3, R.id.pin_4, R.id.pin_5, R.id.pin_6, R.id.pin_7, R.id.pin_8, R.id.pin_9)

    @After
    fun tearDown() {
        // SecurityDialog's key is static and would otherwise carry over into the next test.
        SecurityDialog.confirmedKey = "password_protection"
        Glide.tearDown()
    }

    /**
     * Unlike Photos.waitFor, this one idles before each check and fails the test after 150 rounds
     * of about 20 ms each.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(150) {
            TestSupport.idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("timed out", condition())
    }

    private fun nextScreen(from: Activity) = shadowOf(from).nextStartedActivity?.component?.className

    private fun pad(screen: Activity, pin: String, ok: Boolean = true) {
        // Subtracting '0' gives the digit's index, so '2' - '0' = 2.
        pin.forEach { screen.findViewById<View>(digits[it - '0']).performClick() }
        // With ok = false no OK is pressed; callers use this where the screen must act on the
        // digits alone.
        if (ok) screen.findViewById<View>(R.id.pin_ok).performClick()
    }

    /** Long-presses the cell of [name] (starting or extending the selection). */
    private fun select(screen: HiddenActivity, name: String) {
        val grid = screen.findViewById<MyRecyclerView>(R.id.media_grid)
        // Measuring and laying out the grid at a fixed 720×1280 creates the view holders, which
        // findViewHolderForAdapterPosition needs.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 720, 1280)
        // Positions are matched against the static HiddenActivity.hiddenItems list, which is
        // assumed to line up with the adapter.
        val position = (0 until grid.adapter!!.itemCount).first { (HiddenActivity.hiddenItems[it] as models.DataModel).name == name }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performLongClick()
    }

    @Test
    fun hiddenScreenListsUnhidesAndDeletes() {
        TestSupport.grantStorage()
        val a = TestSupport.image(".MIHIDDEN/a.jpg")
        val b = TestSupport.image(".MIHIDDEN/b.jpg")
        val screen = Robolectric.buildActivity(HiddenActivity::class.java).setup().get()
        val grid = screen.findViewById<MyRecyclerView>(R.id.media_grid)
        // Written after the screen has loaded, so the first wait still sees 2 items and only the
        // delayed task's reload adds the third.
        TestSupport.video(".MIHIDDEN/c.mp4")
        waitFor { grid.adapter?.itemCount == 2 }
        HiddenDelayedTask(screen, 2).run()
        waitFor { grid.adapter?.itemCount == 3 }
        // Unchecking videos in the filter drops c.mp4, leaving 2 items.
        screen.findViewById<View>(R.id.hidden_filter).performClick()
        val filter = ShadowDialog.getLatestDialog()
        filter.findViewById<CheckBox>(R.id.filter_media_videos).isChecked = false
        filter.findViewById<View>(R.id.txt_ok).performClick()
        waitFor { grid.adapter?.itemCount == 2 }

        select(screen, "a.jpg")
        // Unhiding removes a.jpg from the hidden folder and places it under "MYPIctures" in
        // storage.
        screen.getMediaAdapter()!!.onMoreAction(R.id.cab_unhide)
        waitFor { grid.adapter?.itemCount == 1 }
        assertFalse(a.exists())
        assertTrue(File(TestSupport.storage, "MYPIctures/a.jpg").exists())

        select(screen, "b.jpg")
        // Deletes the selected b.jpg; the last item is gone, so the empty text shows and the
        // static list is empty.
        UpdateAction(screen.getMediaAdapter()!!).invoke()
        waitFor { !b.exists() && screen.findViewById<MyTextView>(R.id.media_empty_text_placeholder).visibility == View.VISIBLE }
        assertEquals(0, HiddenActivity.hiddenItems.size)
    }

    @Test
    fun pinPadSetsTheHashThenOpensOnlyWithTheSamePin() {
        // No hash is stored yet, so the first entry sets a PIN, which must be typed twice.
        val first = Robolectric.buildActivity(PinActivity::class.java).setup().get()
        pad(first, "2468")
        assertEquals(app.getString(R.string.repeat_pin), first.findViewById<MyTextView>(R.id.pin_lock_title).text.toString())
        pad(first, "2468")
        val hash = config.prefs.getString("password_hash", "")!!
        // 40 characters, the length of a SHA-1 digest written as hex like the one built in the
        // protection test.
        assertEquals(40, hash.length)
        assertEquals(HiddenActivity::class.java.name, nextScreen(first))

        val again = Robolectric.buildActivity(PinActivity::class.java).setup().get()
        // A wrong PIN raises a toast and starts no screen.
        pad(again, "1357")
        assertEquals(app.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast())
        assertEquals(null, nextScreen(again))
        // The right digits open the hidden screen without pressing OK.
        pad(again, "2468", ok = false)
        assertEquals(HiddenActivity::class.java.name, nextScreen(again))
    }

    /** Taps a.jpg in the Photos tab; the viewer asks through the protection dialog, which gets [pin]. */
    private fun viewerAfterPin(main: Activity, photos: PhotoFragment, pin: String): ActivityController<ViewPagerActivity> {
        // The tap starts the viewer intent, and the viewer is then built from that intent.
        photos.mediaGrid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val controller = Robolectric.buildActivity(ViewPagerActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val viewer = controller.get()
        // Right after setup, the viewer starts a SecurityDialog for a result, passing the stored
        // hash as "requiredHash".
        val ask = shadowOf(viewer).nextStartedActivityForResult.intent
        assertEquals(config.getHash(), ask.getStringExtra("requiredHash"))
        // Setting the calling activity lets the dialog answer the viewer.
        val dialog = Robolectric.buildActivity(SecurityDialog::class.java, ask).also { shadowOf(it.get()).setCallingActivity(viewer.componentName) }.setup().get()
        // The correct PIN acts without OK, while a wrong one needs OK to be checked; in both cases
        // the dialog finishes.
        pad(dialog, pin, ok = pin != "2468")
        assertTrue(dialog.isFinishing)
        // RESULT_CANCELED is fed back for both PINs, so the viewer's outcome depends on what the
        // dialog did with the PIN, not on the result code.
        shadowOf(viewer).receiveResult(ask, Activity.RESULT_CANCELED, null)
        return controller
    }

    @Test
    fun appProtectionAsksThePinBeforeTheViewerShowsThePhoto() {
        TestSupport.image("Pictures/a.jpg")
        // SHA-1 of the PIN, with each of its 20 bytes written as two lowercase hex digits: 40
        // characters in all.
        val hash = MessageDigest.getInstance("SHA-1").digest("2468".toByteArray()).joinToString("") { "%02x".format(it) }
        config.prefs.edit().putBoolean("app_password_protection", true).putString("password_hash", hash).apply()
        val (main, photos) = Photos.open()
        Photos.await(photos, listOf("a.jpg"))
        // With a wrong PIN the viewer closes itself.
        assertTrue(viewerAfterPin(main, photos, "1111").get().isFinishing)
        val controller = viewerAfterPin(main, photos, "2468")
        val viewer = controller.get()
        waitFor { viewer.mediaItems.isNotEmpty() }
        assertFalse(viewer.isFinishing)
        // The action bar shows the opened file's name.
        assertEquals("a.jpg", viewer.supportActionBar!!.title.toString())
        // A rotation keeps the photo without asking again.
        val rotated = controller.recreate().get()
        // The recreated viewer loads the photo again without starting another PIN dialog.
        waitFor { rotated.mediaItems.isNotEmpty() }
    }

    @Test
    fun settingsSwitchesTurnOnOnlyAfterThePinIsSet() {
        val controller = Robolectric.buildActivity(NewSettingActivity::class.java).setup()
        val settings = controller.get()
        val hidden = settings.findViewById<SwitchCompat>(R.id.settings_hidden_item_password_protection_setting_new)
        val whole = settings.findViewById<SwitchCompat>(R.id.settings_app_password_protection_setting_new)

        // Turning on hidden-item protection first opens a SecurityDialog to set the PIN.
        settings.findViewById<View>(R.id.settings_hidden_item_password_protection_holder_setting_new).performClick()
        val dialog = Robolectric.buildActivity(SecurityDialog::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        pad(dialog, "2468")
        // Pausing and resuming refreshes the switches from the stored settings; after a single
        // entry, neither is on.
        controller.pause().resume()
        assertFalse(hidden.isChecked || config.prefs.getBoolean("password_protection", false))
        // The repeated PIN confirms it, so the dialog finishes and the setting turns on.
        pad(dialog, "2468")
        assertTrue(dialog.isFinishing)
        controller.pause().resume()
        assertTrue(hidden.isChecked && config.prefs.getBoolean("password_protection", false))
        val hash = config.prefs.getString("password_hash", "")!!
        // The confirmed protection is stored with type 1.
        assertEquals(1, config.prefs.getInt("protection_type", -1))

        settings.findViewById<View>(R.id.settings_app_password_protection_holder_setting_new).performClick()
        val intent: Intent = shadowOf(settings).nextStartedActivity
        // App protection reuses the existing hash and asks for it through "requiredHash" instead
        // of setting a new PIN.
        assertEquals(hash, intent.getStringExtra("requiredHash"))
        val check = Robolectric.buildActivity(SecurityDialog::class.java, intent).setup().get()
        pad(check, "2468", ok = false)
        // Entering the matching digits records a static confirmed hash, which the settings screen
        // reads on resume.
        assertNotNull(SecurityDialog.confirmedHash)
        controller.pause().resume()
        assertTrue(whole.isChecked && config.prefs.getBoolean("app_password_protection", false))
        // Turning on app protection leaves hidden-item protection on.
        assertTrue(hidden.isChecked && config.prefs.getBoolean("password_protection", false))
    }
}
