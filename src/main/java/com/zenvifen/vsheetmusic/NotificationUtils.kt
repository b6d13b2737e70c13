package com.zenvifen.vsheetmusic

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import com.zenvifen.vsheetmusic.notifications.SnoozeReceiver

// Notification ID.
private val NOTIFICATION_ID = 0
private val REQUEST_CODE = 0
private var FLAGS = PendingIntent.FLAG_ONE_SHOT
/**
 * Builds and delivers the notification.
 *
 * @param messageBody, text shown in the notification.
 * @param applicationContext, application context.
 */
fun NotificationManager.sendNotification(messageBody: String, applicationContext: Context) {


    // Create the content intent for the notification, which launches
    // the fullscreen activity
    val contentIntent = Intent(applicationContext, FullscreenActivity::class.java)

    // FLAG_IMMUTABLE exists only from API 23 (M).
    val contentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }

    val contentPendingIntent = PendingIntent.getActivity(
        applicationContext,
        NOTIFICATION_ID,
        contentIntent,
        contentFlags
    )

    val eggImage = BitmapFactory.decodeResource(
        applicationContext.resources,
        R.drawable.notification_icon
    )
    val bigPicStyle = NotificationCompat.BigPictureStyle()
        .bigPicture(eggImage)
        .bigLargeIcon(null)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // From API 31 (S) a PendingIntent must state its mutability. FLAGS is top-level state, so
        // once set it stays FLAG_MUTABLE and no longer includes FLAG_ONE_SHOT.
        FLAGS = PendingIntent.FLAG_MUTABLE
    }
    val snoozeIntent = Intent(applicationContext, SnoozeReceiver::class.java)
    val snoozePendingIntent = PendingIntent.getBroadcast(
        applicationContext,
        REQUEST_CODE,
        snoozeIntent,
        FLAGS
    )

    val builder = NotificationCompat.Builder(
        applicationContext,
        "vsm_channel"
    )
        .setSmallIcon(R.drawable.notification_icon)
        .setContentTitle("Virtual Sheet Music")
        .setContentText(messageBody)
        .setContentIntent(contentPendingIntent)
        .setStyle(bigPicStyle)
        .setLargeIcon(eggImage)
        .addAction(
            R.drawable.notification_icon,
            "Snooze",
            snoozePendingIntent
        )
        .setPriority(NotificationCompat.PRIORITY_HIGH)
        .setAutoCancel(true)

    // A fixed ID means each call replaces the previous notification.
    notify(NOTIFICATION_ID, builder.build())
}

/**
 * Cancels all notifications.
 *
 */
fun NotificationManager.cancelNotifications() {
    cancelAll()
}

/**
 * Channels only exist from API 26, so older versions skip this. Creating a channel whose id
 * already exists does not change its importance. PusherApplication creates both channels at every
 * start of the process, so a push service started alone posts on an existing channel.
 */
fun createNotificationChannel(
    context: Context,
    channelID: String,
    channelName: String
) {
    // Create the NotificationChannel, but only on API 26+ because
    // the NotificationChannel class is new and not in the support library
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // High importance allows the notification to appear as a heads-up alert.
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(channelID, channelName, importance)
        channel.setShowBadge(false)
        channel.enableLights(true)
        channel.lightColor = Color.RED
        channel.enableVibration(true)

        channel.description = "VSM Notification"
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        val notificationManager =
            context.getSystemService(NotificationManager::class.java)
        notificationManager.createNotificationChannel(channel)
    }
}
