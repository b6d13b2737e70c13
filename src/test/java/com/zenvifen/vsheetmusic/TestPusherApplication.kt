package com.zenvifen.vsheetmusic

import stubserver.ShopServer

/**
 * The application under test (robolectric.properties): the server stand-in runs before the app's
 * first call, so every test class reaches it, whichever builds the API client first.
 */
class TestPusherApplication : PusherApplication() {
    override fun onCreate() {
        ShopServer.start()
        super.onCreate()
    }
}
