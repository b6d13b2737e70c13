/*
 * Holds no state or logic; the fragment only obtains an instance.
 */
package com.zenvifen.vsheetmusic.webview

import androidx.lifecycle.ViewModel

class WebViewViewModel : ViewModel() {

}
