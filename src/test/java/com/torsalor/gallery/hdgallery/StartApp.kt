/*
 * Runs the app from SplashActivity through each screen it starts in turn, saving a PNG of each. It
 * is started as a JUnit test but makes no assertions, only prints and files. Each of at most 16
 * rounds advances the clock, answers any pending permission request and follows the next app
 * intent. When none comes, it presses the screen's own buttons, at most twice per activity, before
 * stopping. The last answered request, the pressed activities, the PNG counter and the last
 * printed toast carry over between rounds in fields. NATIVE graphics mode draws real pixels, and
 * the 360×640 dp xhdpi qualifiers make every image 720×1280.
 */
package com.torsalor.gallery.hdgallery

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.torsalor.gallery.hdgallery.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The README's start command (not a test): launches the app as a phone does, on the pictures and videos of
 * the folder given as -Dmedia, copied into the emulated external storage. It lets the splash timer run,
 * follows each activity the app starts, answers the system's permission dialogs as the user would
 * (-Dpermission=granted grants storage before the start, =denied refuses it), presses Allow, picks a
 * language and Done, and saves a PNG of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    /**
     * -Dscreens overrides the output folder.
     */
    private val out = File(System.getProperty("screens", "target/screens"))
    /**
     * Numbers the PNGs in save order, so the files sort in the order the screens came.
     */
    private var shot = 0
    /**
     * Compared by identity so each request is answered once, although the shadow keeps returning
     * the last one.
     */
    private var answered: Any? = null
    /**
     * One entry per press round; an activity entered twice ends the run.
     */
    private val presses = ArrayList<Activity>()
    private var lastToast: String? = null
    /**
     * Any value other than "granted" or "denied", such as the default "ask", leaves storage
     * ungranted at start and allows every request.
     */
    private val permission = System.getProperty("permission", "ask")
    /**
     * Lists both the older read/write permissions and the newer media ones, so a refusal covers
     * whichever set the running SDK level requests.
     */
    private val storage = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"
    )

    @Test
    fun start() {
        out.mkdirs()
        // Files already in the emulated storage are overwritten.
        System.getProperty("media")?.let { File(it).copyRecursively(Environment.getExternalStorageDirectory(), true) }
        val app = shadowOf(RuntimeEnvironment.getApplication())
        if (permission == "granted") app.grantPermissions(*storage)

        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        save(activity)
        for (step in 0 until 16) {
            idle(6)
            answerPermissions(activity)
            var next = nextOf(activity)
            if (next == null) {
                // A screen that starts nothing after two press rounds is taken as the last one.
                if (presses.count { it === activity } == 2) break
                presses.add(activity)
                press(activity)
                idle(2)
                answerPermissions(activity)
                // continue keeps the pressed screen current, so the next round idles and looks for
                // its intent again.
                next = nextOf(activity) ?: continue
            }
            // Earlier activities are not destroyed; each launch builds a new one from the intent.
            activity = launch(next)
            idle(3)
            save(activity)
            showTabs(activity)
        }
        save(activity)
    }

    /** The next screen of this app the activity started; system and push-SDK screens are only logged. */
    private fun nextOf(activity: Activity): Intent? {
        // Drains intents outside the app until one of its own classes turns up or none are left. A
        // component such as com.torsalor.gallery.hdgallery.activity.MainActivity starts with the
        // package name and is followed.
        while (true) {
            val intent = shadowOf(activity).nextStartedActivity ?: return null
            if (intent.component?.className?.startsWith(activity.packageName) == true) return intent
            println("not followed (outside the app): $intent")
        }
    }

    /** The buttons a first-time user presses on the permission and language screens. */
    private fun press(activity: Activity) {
        val res = activity.resources
        // Views are looked up by resource name so the same press works on every screen; a screen
        // without the view yields null.
        val allow = activity.findViewById<View>(res.getIdentifier("btn_allow", "id", activity.packageName))
        // A finishing activity gets no Allow press.
        if (allow != null && !activity.isFinishing) {
            println("press: Allow")
            allow.performClick()
            return
        }
        val list = activity.findViewById<RecyclerView>(res.getIdentifier("language_list", "id", activity.packageName))
        if (list != null) {
            save(activity)
            // The first language row is clicked between two screenshots; the screen must then have
            // done_button, or the next line throws.
            list.getChildAt(0)?.performClick()
            save(activity)
            activity.findViewById<View>(res.getIdentifier("done_button", "id", activity.packageName)).performClick()
        }
    }

    /** Each tab of a screen with tabs (the main screen's Photos and Albums), one PNG each. */
    private fun showTabs(activity: Activity) {
        // Screens without sliding_tabs return at once.
        val tabs = activity.findViewById<TabLayout>(activity.resources.getIdentifier("sliding_tabs", "id", activity.packageName)) ?: return
        for (index in 0 until tabs.tabCount) {
            tabs.getTabAt(index)!!.select()
            idle(3)
            save(activity)
        }
    }

    /** The system's permission dialog: the user allows, unless -Dpermission=denied. */
    private fun answerPermissions(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission ?: return
        if (request === answered) return
        answered = request
        // Grants unless in denied mode with a storage permission in the request: with
        // -Dpermission=denied, a request without storage is still allowed.
        val grant = permission != "denied" || request.requestedPermissions.none { it in storage }
        println("permission dialog: ${request.requestedPermissions.toList()} -> ${if (grant) "allow" else "deny"}")
        // The shadow application is granted first, so permission checks made by the callback agree
        // with the results passed to it.
        if (grant) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val result = IntArray(request.requestedPermissions.size) {
            if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }
        // The callback is called directly, with one result per permission, all granted or all
        // denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, result)
        idle(1)
        save(activity)
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Moves the app's clock on by [seconds] in 100 ms steps, with a short real wait after each, so that work on
     * background threads (Glide decoding the thumbnails) finishes and posts its results before a screen is saved.
     */
    private fun idle(seconds: Long) {
        // idle(6) is 60 steps: 6 s of looper time and about 1.2 s of real time.
        repeat(seconds.toInt() * 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    private fun save(activity: Activity) {
        val view = activity.window.decorView
        val width = activity.resources.displayMetrics.widthPixels
        val height = activity.resources.displayMetrics.heightPixels
        // Measured and laid out to the full display before drawing, so the PNG covers the whole
        // screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The third save of MainActivity, for instance, writes 03-MainActivity.png.
        val file = File(out, "%02d-%s.png".format(++shot, activity.javaClass.simpleName))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
        val toast = ShadowToast.getTextOfLatestToast()
        // A toast is printed once: only when its text differs from the last one seen.
        if (toast != null && toast != lastToast) println("toast: $toast")
        lastToast = toast
    }
}
