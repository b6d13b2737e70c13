package com.zenvifen.vsheetmusic

import android.app.Application
import android.content.Context
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.database.VsmDatabaseDao

open class PusherApplication: Application() {
    /**
     * Keeps the application for applicationContext() and creates the notification channels, which
     * the push service needs even when no activity has run.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
        createNotificationChannel(this, "vsm_channel", "VSM Local Notifications")
        createNotificationChannel(this, "fcm_default_channel", "VSM Notifications")
    }

    companion object {
        private var instance: PusherApplication? = null

        // Set before any activity or service of the process is created.
        fun applicationContext(): Context {
            return instance!!.applicationContext
        }
    }
}

/**
 * The DAO from any component of the process, the push service included.
 */
fun getDatabase(): VsmDatabaseDao = VsmDatabase.getInstance(PusherApplication.applicationContext()).vsmDatabaseDao
