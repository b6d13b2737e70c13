/*
 * Sends openchrome: links to initiateChromeCall instead of loading them in the web view. When a
 * page finishes loading, it hides the spinner and shows the page and the fragment's buttons.
 */
package com.zenvifen.vsheetmusic.viewer

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.initiateChromeCall

class ProductWebViewClient(private val musicViewerFragment: MusicViewerFragment, private val productWebView: WebView) :
    WebViewClient() {

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

        try {
            fprintln("Url triggered? url: " + url)

            if (url.contains("openchrome:", true)) {
                // This removes only a leading lowercase prefix, e.g. openchrome:page.html becomes
                // page.html.
                val urlToOpen: String =
                    url.replace(Regex("(^openchrome:)"), "")
                fprintln("url to open: " + urlToOpen)

                initiateChromeCall(urlToOpen, musicViewerFragment.requireContext())

                // Returning true stops the web view from loading the URL itself; false, also after
                // an exception, lets it load normally.
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        musicViewerFragment.binding.progressBarLoadingCircleMusicViewer.visibility = View.GONE
        productWebView.visibility = View.VISIBLE
        musicViewerFragment.showDefaultButtons()
        musicViewerFragment.showDoubleTapWarning()
    }
}
