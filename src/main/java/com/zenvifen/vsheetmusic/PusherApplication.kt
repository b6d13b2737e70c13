package com.zenvifen.vsheetmusic

import android.app.Application

class PusherApplication: Application() {
    /**
     * Only calls the base onCreate, so no app-wide setup runs here.
     */
    override fun onCreate() {
        super.onCreate()
    }
}
