/*
 * Base screen for the app's activities. onCreate reads the saved language position from the
 * "language" preferences and applies that language before calling the initActivity hook that
 * subclasses override. A permission request keeps one pending callback, which
 * onRequestPermissionsResult answers. FileOperations.openPath leaves viewerOnResult here, and
 * onActivityResult uses it to reopen the viewer. cleanUp drops both callbacks, including the
 * shared static one.
 */
package app.gallery

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.gallery.media.SettingsProvider
import com.torsalor.gallery.hdgallery.activity.ViewPagerActivity
import config.AppConfig
import utils.ToastUtils

/**
 * The app's base activity (also reached as ViewerHost): calls initActivity() from onCreate, asks for
 * runtime permissions and hands the answer to a callback, and applies the chosen language.
 */
open class BaseActivity : AppCompatActivity() {
    /**
     * Shared by every instance: resultCallback outlives any single activity until cleanUp clears
     * it.
     */
    companion object {
        /** Told false when a dialog that asked for a result is closed without one. */
        @JvmField
        var resultCallback: ((Boolean) -> Unit)? = null

        /**
         * The request code onRequestPermissionsResult matches; answers with any other code never
         * reach permissionCallback.
         */
        const val PERMISSION_REQUEST = 100
    }

    /**
     * The "language" preferences file, opened in onCreate; it is null until then, and
     * currentLanguagePosition gives 0 in that case.
     */
    @JvmField
    var languagePref: SharedPreferences? = null

    @JvmField
    var selectedLanguage = 0

    /** Position of the saved language in the language lists. */
    val currentLanguagePosition: Int
        get() = languagePref?.getInt("selected_language", 0) ?: 0

    /**
     * Only one request is tracked: asking again before the answer replaces it, and the earlier
     * caller is never told.
     */
    private var permissionCallback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        languagePref = getSharedPreferences("language", MODE_PRIVATE)
        // Read after languagePref is set, since the getter falls back to 0 while it is null.
        selectedLanguage = currentLanguagePosition
        // Every screen, on every start, shows the saved language before its views are made.
        AppConfig.applyLanguage(this, SettingsProvider.getLanguageCode(selectedLanguage))
        // Runs last, so subclasses build their views with the language already applied.
        initActivity()
    }

    open fun initActivity() {
    }

    @JvmName("setActionBarToolbar")
    fun setToolbar(toolbar: Toolbar?) {
        setSupportActionBar(toolbar)
    }

    fun setupToolbar(activity: Activity, toolbar: Toolbar) {
        // The navigation click calls onBackPressed on the activity passed in, which need not be
        // this one.
        toolbar.setNavigationOnClickListener { activity.onBackPressed() }
    }

    /** Asks for every permission not granted yet; the callback hears whether all are granted. */
    fun askPermissions(permissions: Array<String>, callback: (Boolean) -> Unit) {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        // When nothing is missing, including an empty permission list, the callback gets true at
        // once and no system dialog appears.
        if (missing.isEmpty()) {
            callback(true)
        } else {
            permissionCallback = callback
            ActivityCompat.requestPermissions(this, missing.toTypedArray(), PERMISSION_REQUEST)
        }
    }

    fun handlePermission(permissionId: Int, callback: (Boolean) -> Unit) {
        askPermissions(ToastUtils.getPermissions(permissionId), callback)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST) {
            // Cleared before the call, so a callback that asks again keeps its new callback. An
            // empty grantResults, as when the request is interrupted, counts as denied.
            val callback = permissionCallback
            permissionCallback = null
            callback?.invoke(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
        }
    }

    /** The viewer on the clip a grid played ([app.gallery.media.FileOperations.openPath]), with the grid's extras. */
    @JvmField
    var viewerOnResult: Intent? = null

    /** The player's next / previous on a clip a grid played opens the viewer on that clip, which moves by one. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Not cleared after use, so a later matching result reopens the same viewer.
        val viewer = viewerOnResult
        if (requestCode == ViewPagerActivity.REQUEST_VIEW_VIDEO && resultCode == RESULT_OK && viewer != null && data != null) {
            // Intent(viewer) copies the stored intent; the player's result extras are added over
            // it, replacing extras with the same name.
            startActivity(Intent(viewer).putExtras(data))
        }
    }

    /**
     * resultCallback is companion state, so clearing it here affects every screen.
     */
    fun cleanUp() {
        permissionCallback = null
        resultCallback = null
    }

    /** Asks the media scanner to index the external storage, so new files reach the MediaStore. */
    fun startScan() {
        MediaScannerConnection.scanFile(
            this, arrayOf(Environment.getExternalStorageDirectory().absolutePath), null, null
        )
    }

    /** Closes every activity of the app's task. */
    fun finishAll() {
        finishAffinity()
    }
}
