/*
 * Handles incoming Firebase Cloud Messaging messages and token refreshes. A message with a data
 * payload enqueues one MyWorker run through WorkManager. A message whose notification part has a
 * non-null body becomes a local notification that opens SplashActivity when tapped. The two checks
 * are independent, so a message carrying both parts does both. A refreshed token goes to
 * sendRegistrationToServer, which only logs.
 */
package com.torsalor.gallery.hdgallery.firebase

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.torsalor.gallery.hdgallery.R
import com.torsalor.gallery.hdgallery.activity.SplashActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Log.d(TAG, "Message data payload: " + remoteMessage.data)

            // Create a WorkRequest using the builder with the parameters
            val work = OneTimeWorkRequest.Builder(MyWorker::class.java).build()

            // Get the WorkManager instance & enqueue
            val workManager = WorkManager.getInstance(this)
            // beginWith starts a chain of just this request, so each data message enqueues its own
            // separate run.
            workManager.beginWith(work).enqueue()
        }

        val notification: RemoteMessage.Notification? = remoteMessage.notification
        if (notification != null) {
            val notificationMessage: String? = notification.body
            Log.d(TAG, "Message Notification Body: $notificationMessage")

            // A notification part with a null body posts nothing.
            if (notificationMessage != null) {
                val splashIntent = Intent(this, SplashActivity::class.java)

                // If SplashActivity is already in the task, the activities above it are cleared
                // when it is opened.
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                val pendingIntent: PendingIntent

                // Both branches use request code 0 and FLAG_IMMUTABLE, so every notification
                // shares one PendingIntent whose intent the receiver cannot alter.
                pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        this@MyFirebaseMessagingService, 0,
                        splashIntent, PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        this@MyFirebaseMessagingService, 0,
                        splashIntent, PendingIntent.FLAG_IMMUTABLE
                    )
                }

                val channelId = getString(R.string.default_notification_channel_id)
                val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val notificationBuilder =
                    NotificationCompat.Builder(this, channelId).apply {
                        setSmallIcon(R.mipmap.ic_launcher_round)
                        // Falls back to the app name when the message has no title.
                        setContentTitle(notification.title ?: getString(R.string.app_name))
                        setContentText(notificationMessage)
                        setAutoCancel(true)
                        setSound(defaultSoundUri)
                        setContentIntent(pendingIntent)
                    }

                val notificationManager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

                // Since android Oreo notification channel is needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val channel = NotificationChannel(
                        channelId,
                        getString(R.string.app_name),
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                    // Re-creating a channel with an existing id does not add a second channel, so
                    // this can run for every message.
                    notificationManager.createNotificationChannel(channel)
                }

                // With the fixed id 0, each new notification replaces the one still shown instead
                // of adding another.
                notificationManager.notify(0 /* ID of notification */, notificationBuilder.build())
            }
        }
    }

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token received")

        sendRegistrationToServer(token)
    }

    /**
     * Only logs a fixed message; the token itself is neither logged nor stored.
     */
    private fun sendRegistrationToServer(token: String?) {
        Log.d(TAG, "sendRegistrationTokenToServer called")
    }

    companion object {

        private const val TAG = "MyFirebaseMsgService"
    }
}
