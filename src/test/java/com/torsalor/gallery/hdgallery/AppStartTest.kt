/*
 * Walks through the first start of the app: what MyApplication sets up, the splash delay and how
 * it picks the next screen from storage access, the two permission prompts, the language choice
 * and how it persists, and the main screen's tabs. Helpers advance the main looper's clock and
 * read which activity a screen started. They answer permission prompts by granting on the shadow
 * application and calling onRequestPermissionsResult directly.
 */
package com.torsalor.gallery.hdgallery

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.firebase.FirebaseApp
import com.orhanobut.hawk.Hawk
import com.torsalor.gallery.hdgallery.activity.LanguageSelectActivity
import com.torsalor.gallery.hdgallery.activity.MainActivity
import com.torsalor.gallery.hdgallery.activity.PermissionActivity
import com.torsalor.gallery.hdgallery.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Locale

/** Issue 2: the app's start, from MyApplication through the splash, permission and language screens to the main screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as MyApplication
    /**
     * These are the media permissions that ToastUtils requests from API 33. Granting them makes
     * the app count as having storage access.
     */
    private val storage = arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")

    @After
    fun tearDown() {
        Glide.tearDown()
    }

    /**
     * Moves the paused main looper's clock forward and runs every delayed message that falls due
     * within that span.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Returns null when nothing was started. Robolectric removes the intent from its queue as it
     * reads it, so a second call sees the next one.
     */
    private fun nextScreen(activity: Activity) = shadowOf(activity).nextStartedActivity?.component?.className

    /** Answers the permission dialog the activity opened last, as the user would. */
    private fun answer(activity: Activity, grant: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission
        // Only a grant changes the shadow app's permissions; a denial leaves them as they were and
        // only reports the result.
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same result, as if the user had answered a single
        // dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
        idle(1)
    }

    @Test
    fun applicationStartSetsUpCrashRestartStoreFirebaseAndLanguage() {
        // After a crash, the app restarts at the splash screen.
        assertEquals(SplashActivity::class.java, CustomActivityOnCrash.getConfig().restartActivityClass)
        assertTrue(Hawk.isBuilt())
        assertFalse(FirebaseApp.getApps(app).isEmpty())
        // A language entry is written at startup, before the user has chosen one.
        assertTrue(app.getSharedPreferences("language", 0).contains("selected_language"))
    }

    @Test
    fun splashWithoutStorageAccessOpensPermissionScreenAfterFiveSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Opening the splash screen clears the first-run flag in the ads preferences.
        assertFalse(splash.getSharedPreferences("ads", 0).getBoolean("isFirst", true))
        // Four seconds in, nothing has started yet. Two seconds later, past five in total, the
        // permission screen has started.
        idle(4)
        assertNull(nextScreen(splash))
        idle(2)
        assertEquals(PermissionActivity::class.java.name, nextScreen(splash))
    }

    @Test
    fun splashWithStorageAccessOpensMainScreen() {
        shadowOf(app).grantPermissions(*storage)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle(6)
        assertEquals(MainActivity::class.java.name, nextScreen(splash))
    }

    @Test
    fun allowingStorageThenNotificationsOpensLanguageChoice() {
        val screen = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.btn_allow).performClick()
        // Once storage is granted, the screen asks for the notification permission alone.
        answer(screen, true)
        assertEquals("android.permission.POST_NOTIFICATIONS", shadowOf(screen).lastRequestedPermission.requestedPermissions.single())
        answer(screen, true)
        assertEquals(LanguageSelectActivity::class.java.name, nextScreen(screen))
    }

    @Test
    fun refusingStorageShowsToastAndStays() {
        val screen = Robolectric.buildActivity(PermissionActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.btn_allow).performClick()
        answer(screen, false)
        // A refusal shows the no_storage_permissions toast and starts nothing.
        assertEquals(screen.getString(R.string.no_storage_permissions), ShadowToast.getTextOfLatestToast())
        assertNull(nextScreen(screen))
    }

    @Test
    fun choosingLanguageSavesAppliesItAndOpensMainScreen() {
        val screen = Robolectric.buildActivity(LanguageSelectActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.language_list)
        // Eleven languages are listed. Tapping position 1 stores index 1 and applies the "ha"
        // locale.
        assertEquals(11, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        screen.findViewById<View>(R.id.done_button).performClick()
        assertEquals(1, app.getSharedPreferences("language", 0).getInt("selected_language", 0))
        assertEquals("ha", screen.resources.configuration.locales[0].language)
        assertEquals(MainActivity::class.java.name, nextScreen(screen))
    }

    @Test
    fun frenchChosenAtFirstRunShowsOnTheMainScreenAlsoAfterANewStart() {
        shadowOf(app).grantPermissions(*storage)
        val screen = Robolectric.buildActivity(LanguageSelectActivity::class.java).setup().get()
        // Index 6 picks French, as the texts asserted below show.
        TestSupport.pickLanguage(screen, 6)
        repeat(2) { // the second start comes after a new process set the device's English again
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            assertEquals("Années", main.findViewById<TextView>(R.id.txt_years).text)
            assertEquals("Toutes les photos", main.findViewById<TextView>(R.id.txt_all_photos).text)
            // The second pass must still show French after this reset, so the choice has to come
            // from storage and not from the process.
            RuntimeEnvironment.setQualifiers("en-rUS")
            Locale.setDefault(Locale.US)
        }
    }

    @Test
    fun mainScreenShowsPhotosAndAlbumsTabs() {
        shadowOf(app).grantPermissions(*storage)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.sliding_tabs)
        assertEquals(2, tabs.tabCount)
        // The tab titles sit in custom views, so they are looked up through customView.
        assertEquals("Photos", (tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.photo_txt)).text)
        assertEquals("Albums", (tabs.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.album_txt)).text)
    }
}
