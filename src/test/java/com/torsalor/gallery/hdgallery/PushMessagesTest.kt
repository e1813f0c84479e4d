/*
 * Feeds RemoteMessage objects and tokens straight into MyFirebaseMessagingService. Tests check the
 * notification it posts, the MyWorker job it enqueues and the log lines of the token callbacks.
 * WorkManager is started the way a device does it, by building the androidx.startup
 * InitializationProvider, and the manifest test checks the declarations that path relies on.
 * WorkManagerImpl and AppInitializer keep their instances in static fields, so tearDown clears
 * them by reflection after every test. Without that, the next test's application would be handed
 * instances bound to this one.
 */
package com.torsalor.gallery.hdgallery

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.robolectric.RuntimeEnvironment
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.callback.CallbackDispatcher
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.RemoteMessage
import com.torsalor.gallery.hdgallery.activity.SplashActivity
import com.torsalor.gallery.hdgallery.firebase.MyFirebaseMessagingService
import com.torsalor.gallery.hdgallery.firebase.MyWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLog
import java.io.IOException

/** Issue 13: push messages reaching the messaging service, the worker they start and the token. */
@RunWith(RobolectricTestRunner::class)
class PushMessagesTest {
    /**
     * The cast fails unless the manifest's application class is MyApplication.
     */
    private val app = RuntimeEnvironment.getApplication() as MyApplication

    @After
    fun tearDown() {
        Glide.tearDown()
        // WorkManager and androidx.startup keep their instances in statics, which outlive this test's application.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            // Both private fields are reset to null; if the library renames either,
            // getDeclaredField throws NoSuchFieldException and tearDown fails for every test of
            // this class.
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        // Clearing sInstance lets the next provider start a new AppInitializer and run
        // WorkManager's initializer again.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * create() runs the service's onCreate only; the tests then call its callbacks directly.
     */
    private fun service() = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    /**
     * Each pair becomes a string entry of the bundle the RemoteMessage wraps.
     */
    private fun message(vararg pairs: Pair<String, String>) =
        RemoteMessage(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })

    /** Starts WorkManager as the device does: through the androidx.startup provider of the manifest. */
    private fun startWorkManager() {
        // On a device the app runs in the process named after its package (the package manager's
        // default), the one WorkManager runs work in.
        ShadowApplication.setProcessName(app.packageName)
        // The shadow's process name and applicationInfo.processName are both set, so any
        // comparison between the current process and the app's default one agrees.
        app.applicationInfo.processName = app.packageName
        // The authority is the package name plus ".androidx-startup", the form the library's
        // manifest entry uses. Building the provider runs its onCreate, which runs the
        // initializers named in its meta-data.
        Robolectric.setupContentProvider(InitializationProvider::class.java, app.packageName + ".androidx-startup")
    }

    @Test
    fun notificationMessagePostsNotificationOpeningSplash() {
        // Title and body travel in notification keys; the service must turn them into one
        // notification on the default channel.
        service().onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "Hi", "gcm.n.body" to "New photos"))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        val notification = notifications[0]
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.channelId)
        assertEquals("Hi", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("New photos", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // savedIntent is the intent wrapped in the PendingIntent, so this checks where a tap on
        // the notification leads.
        assertEquals(SplashActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun dataMessageEnqueuesWorkerThatSucceeds() {
        startWorkManager()
        // A message with only data entries must enqueue one MyWorker, tagged with its class name,
        // that finishes as SUCCEEDED.
        service().onMessageReceived(message("album" to "new"))
        val workManager = WorkManager.getInstance(app)
        // get() blocks until the query on WorkManager's own executor returns.
        var infos = workManager.getWorkInfosByTag(MyWorker::class.java.name).get()
        // Polls at most 100 rounds of 50 ms, about 5 s; each round idles the main looper so
        // main-thread callbacks run, then queries again. The loop ends early once exactly one job
        // has succeeded; otherwise the assertions below report the last state seen.
        for (i in 0 until 100) {
            if (infos.size == 1 && infos[0].state == WorkInfo.State.SUCCEEDED) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
            infos = workManager.getWorkInfosByTag(MyWorker::class.java.name).get()
        }
        assertEquals(1, infos.size)
        assertEquals(WorkInfo.State.SUCCEEDED, infos[0].state)
    }

    @Test
    fun newTokenIsLoggedAndTokenResultsAreReported() {
        service().onNewToken("token-1")
        assertTrue(ShadowLog.getLogsForTag("MyFirebaseMsgService").any { it.msg == "Refreshed token received" })
        // The dispatcher built with 2 receives a completed task here and a failed one below. The
        // first must log under TAG_fcm and the second under TAG_fcm_fail with the IOException
        // attached.
        CallbackDispatcher(2).onComplete(Tasks.forResult("token-2"))
        assertTrue(ShadowLog.getLogsForTag("TAG_fcm").isNotEmpty())
        CallbackDispatcher(2).onComplete(Tasks.forException<String>(IOException("SERVICE_NOT_AVAILABLE")))
        assertTrue(ShadowLog.getLogsForTag("TAG_fcm_fail").any { it.throwable is IOException })
    }

    @Test
    fun manifestDeclaresMessagingServiceAndWorkManagerStartup() {
        // The service must answer the MESSAGING_EVENT action within the app's own package.
        val services = app.packageManager.queryIntentServices(
            Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0
        ).map { it.serviceInfo.name }
        assertTrue(services.contains(MyFirebaseMessagingService::class.java.name))
        val provider = app.packageManager.getProviderInfo(
            ComponentName(app, InitializationProvider::class.java), PackageManager.GET_META_DATA
        )
        // The startup provider must list WorkManagerInitializer in its meta-data with the value
        // "androidx.startup", or the provider would not start WorkManager.
        assertEquals("androidx.startup", provider.metaData.getString("androidx.work.WorkManagerInitializer"))
        startWorkManager()
        // Once the provider has run, getInstance returns the WorkManagerImpl it created.
        assertTrue(WorkManager.getInstance(app) is WorkManagerImpl)
    }
}
