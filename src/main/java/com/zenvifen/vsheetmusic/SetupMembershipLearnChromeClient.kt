package com.zenvifen.vsheetmusic

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * Stands in for the default client so progress callbacks do nothing.
 */
class SetupMembershipLearnChromeClient : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Page loading progress is not tracked
    }
}
