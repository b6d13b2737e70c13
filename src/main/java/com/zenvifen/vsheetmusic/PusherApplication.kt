package com.zenvifen.vsheetmusic

import android.app.Application
import android.content.Context
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.database.VsmDatabaseDao

class PusherApplication: Application() {
    /**
     * Only keeps the application for applicationContext(), so no other app-wide setup runs here.
     */
    override fun onCreate() {
        super.onCreate()
        instance = this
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
