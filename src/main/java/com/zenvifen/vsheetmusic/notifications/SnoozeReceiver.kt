/*
 * Handles the broadcast from a notification's action: it fetches the NotificationManager from the
 * context and calls the app's cancelNotifications extension on it; the intent's contents are not
 * read.
 */
package com.zenvifen.vsheetmusic.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.zenvifen.vsheetmusic.cancelNotifications

/**
 * Receives the notification's "Snooze" action and dismisses the notification.
 */
class SnoozeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java) as NotificationManager
        notificationManager.cancelNotifications()
    }
}
