/*
 * Acts as a permission gate before language selection. onCreate shows the layout, asks OneSignal
 * for notification permission in the background, loads the "ads" preferences into prefAd and
 * attaches PermissionClickHandler to the allow button. A permission result reaches
 * PermissionResultHandler, which can move on to LanguageSelectActivity, show a Settings snackbar,
 * ask again for POST_NOTIFICATIONS through permissionLauncher, or toast a storage-permission
 * message. notificationRequestCount is state shared with that handler.
 */
package com.torsalor.gallery.hdgallery.activity

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.callback.PermissionClickHandler
import app.gallery.BaseActivity
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.dialogs.ExitBottomSheetFragment
import com.google.android.material.snackbar.Snackbar
import com.onesignal.OneSignal
import utils.ToastUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import gallery.store.DirectoryOperations
import models.FolderModel
import results.ResultCallback
import java.io.File

class PermissionActivity : BaseActivity(), DirectoryOperations {

    /**
     * Registered while the activity is being constructed, because the Activity Result API requires
     * registration before the activity is started. PermissionResultHandler relaunches it for
     * POST_NOTIFICATIONS.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ResultCallback(4, this))



    override fun recycleFolders(models: ArrayList<FolderModel>) {

    }

    override fun deleteFolders(folders: ArrayList<File>) {
    }


    override fun onItemsChanged() {

    }

    override fun storeCurrentDirectories() {

    }


    fun openLanguageSelect() {
        startActivity(Intent(this, LanguageSelectActivity::class.java))
        finish()
    }


  lateinit var prefAd: SharedPreferences

    fun showNotificationBlockedSnackbar() {
        Snackbar.make(findViewById(R.id.root_constraint), "Notification blocked", Snackbar.LENGTH_LONG)
            .setAction("Settings", PermissionClickHandler(this, 1))
            .show()
    }
    /**
     * Rises by one for each granted result handled on Android 13 and up. Once it reaches 2, a
     * notification permission that is still refused no longer holds the user on this screen.
     */
    var notificationRequestCount = 0

   override fun onBackPressed() {
        // SplashActivity writes false to app_Exit_dialog when it starts online, so Back normally
        // keeps its default behaviour.
        if (prefAd.getBoolean("app_Exit_dialog", false)) {
            val exitBottomSheetFragment = ExitBottomSheetFragment(this)
            exitBottomSheetFragment.show(supportFragmentManager, exitBottomSheetFragment.tag)
        } else {
            super.onBackPressed()
        }
    }



   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)

        // This scope is not tied to the activity, so the request is not cancelled if this screen
        // finishes first.
        CoroutineScope(Dispatchers.IO).launch {
            OneSignal.Notifications.requestPermission(true)
        }
        prefAd = this.getSharedPreferences("ads", MODE_PRIVATE)
        findViewById<Button>(R.id.btn_allow).setOnClickListener(PermissionClickHandler(this, 0))


    }
class PermissionResultHandler(private val activity: PermissionActivity) :
    (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.notificationRequestCount++
                var shouldShow = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (ContextCompat.checkSelfPermission(
                            activity,
                            "android.permission.POST_NOTIFICATIONS"
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        activity.openLanguageSelect()
                        Log.e("TAG_Granted", "onCreate: PERMISSION GRANTED" )
                    } else {
                        // This is true after one refusal when the user can still be asked. It is
                        // false both when the user was never asked and when they refused
                        // permanently, and in both cases a new request is launched.
                        shouldShow = activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")
                        if (shouldShow) {
                            // Example: the first rationale case raises the count to 1 and shows
                            // the snackbar. A second granted result raises it to 2 and moves on
                            // without notifications.
                            if (activity.notificationRequestCount >= 2) {
                                activity.openLanguageSelect()
                            } else {
                                activity.showNotificationBlockedSnackbar()
                            }
                        } else {
                            activity.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                        }
                    }
                }
            } else {
                // Below Android 13, notifications need no runtime permission, so the grant alone
                // is enough to continue.
                val intent = Intent(activity, LanguageSelectActivity::class.java)
                activity.startActivity(intent)
                activity.finish()
            }
        }
        else{
            ToastUtils.toast(activity, R.string.no_storage_permissions, Toast.LENGTH_SHORT)
        }
    }
}


}
