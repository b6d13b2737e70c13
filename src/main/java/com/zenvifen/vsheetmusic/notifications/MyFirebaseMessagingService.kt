package com.zenvifen.vsheetmusic.notifications

import android.app.NotificationManager
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zenvifen.vsheetmusic.cancelNotifications
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.getDatabase
import com.zenvifen.vsheetmusic.sendNotification
import com.zenvifen.vsheetmusic.notificationUrl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        fprintln("From: ${remoteMessage.from}")

        // 1) Data message
        val data = remoteMessage.data
        fprintln("Message data payload: " + remoteMessage.data)
        // Either key may be missing from the data payload, so both values are nullable.
        val url = remoteMessage.data["url"]
        val msg = remoteMessage.data["message"]
        fprintln("notification url: $url")
        // The url is stored even when the data payload carries no message.
        whenNotNull(url) { notificationUrl = it }
        whenNotNull(msg) {
            // Earlier notifications are cancelled before the new one is posted.
            val notificationManager = ContextCompat.getSystemService(applicationContext, NotificationManager::class.java) as NotificationManager
            notificationManager.cancelNotifications()
            notificationManager.sendNotification(it, applicationContext)
        }

        // 2) Notification message
        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            fprintln("Message Notification Body: ${it.body}")
            // A payload with a title and no body shows its title.
            whenNotNull(it.body ?: it.title) { text -> sendNotification(text) }
        }
    }


    /**
     * Called when the FCM registration token is updated or initially generated.
     */
    override fun onNewToken(token: String) {
        sendRegistrationToServer( token )
    }

    /**
     * Runs callback only for a non-null input and returns null otherwise.
     */
    inline fun <T, R> whenNotNull(input: T?, callback: (T) -> R): R? {
        return if (input != null) callback(input) else null
    }

    /**
     * Stores the token in the local database and registers it on the server.
     *
     * @param token The new token.
     */
    private fun sendRegistrationToServer( token: String?) {
        whenNotNull(token) {
            // Runs on its own IO scope and is not awaited, so a failed write is only logged.
            CoroutineScope(Job() + Dispatchers.IO).launch {
                try {
                    getDatabase().updateFirebaseToken(it)
                } catch (t: Exception) {
                    fprintln("Failure tokenDbJob: " + t.message)
                }
            }
            // Starts right away without waiting for the database update.
            storeTokenOnServer(it, applicationContext)
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private fun sendNotification(messageBody: String) {
        val notificationManager = ContextCompat.getSystemService(applicationContext, NotificationManager::class.java) as NotificationManager
        notificationManager.sendNotification(messageBody, applicationContext)
    }

    companion object {

        private const val TAG = "MyFirebaseMsgService"
    }
}
